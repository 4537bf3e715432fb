/*
 * Adapts the saved search history, kept as one comma-separated string in the "search_history"
 * preferences, to a list view whose rows show an entry and a delete button. allItems holds every
 * entry; currentItems is either that same list or a filtered copy built by filter. Deleting a row
 * removes the text from the preferences, from the visible list and, when a filter is active, from
 * allItems as well. maxResults caps how many matches filter keeps.
 */
package tv.douyu.misc.search;

import air.mobilegametv.douyu.android.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchAutoAdapter extends BaseAdapter{

    /**
     * Either the same object as allItems or a filtered copy; removeItem checks which by identity.
     */
    private List<SearchAutoData> currentItems;
    private ArrayList<SearchAutoData> allItems;
    private Context context;
    private final Object lock = new Object();

    /**
     * A value of zero or below turns off the cap in filter.
     */
    private int maxResults = 10;

    public SearchAutoAdapter(Context context, int maxResults) {
        this.context = context;
        this.maxResults = maxResults;
        loadHistory();
        currentItems = allItems;
    }

    /**
     * @see android.widget.ListAdapter#getCount()
     */
    @Override
    public int getCount() {
        return currentItems == null ? 0 : currentItems.size();
    }

    @Override
    public Object getItem(int position) {
        return currentItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    //更新内容列表布局
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View v = null;
        final AutoHolder mHolder;

        // A recycled row reuses its AutoHolder from the view tag, avoiding repeated findViewById
        // calls.
        if (convertView != null) {
            v = convertView;
            mHolder = (AutoHolder) v.getTag();
        } else {
            mHolder = new AutoHolder();
            v = LayoutInflater.from(context).inflate(R.layout.search_history_item, parent, false);
            mHolder.text = (TextView)v.findViewById(com.umeng_social_sdk_res_lib.R.id.search_text);
            mHolder.deleteButton = (ImageView)v.findViewById(R.id.search_del);
            v.setTag(mHolder);
        }

        // The listener is set again on every bind so that it captures this row's current position
        // rather than a recycled row's old one.
        mHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeItem(position);

            }
        });

        SearchAutoData data = currentItems.get(position);
        mHolder.text.setText(data.getContent());

        return v;
    }

    private class AutoHolder {
        TextView text;
        ImageView deleteButton;
    }
    /**
     * The preferences are updated first, by text, so every stored copy of that text is removed
     * there.
     */
    public void removeItem(int pos) {
        String text = ((SearchAutoData)getItem(pos)).getContent();
        removeFromHistory(text);
        currentItems.remove(pos);
        // When filtered, allItems is scanned from the end so each removal does not shift the
        // indices still to be checked; when not filtered, the single remove above already changed
        // allItems because both names refer to the same list.
        if (currentItems != allItems) {
            for (int i = allItems.size() - 1; i >= 0; i--) {
                if (allItems.get(i).getContent().equals(text)) {
                    allItems.remove(i);
                }
            }
        }
        notifyDataSetChanged();
    }

    private void removeFromHistory(String keyword) {

        // An empty keyword is skipped and leaves the stored history unchanged.
        if (keyword.length() >= 1) {
            int index = 0;
            SharedPreferences sharedPreferences = context.getSharedPreferences("search_history", 0);

            String search_result = sharedPreferences.getString("search_history", "");
            // split drops trailing empty strings, so the trailing comma that each save adds does
            // not produce an empty entry.
            List<String> s = new ArrayList<String>(Arrays.asList(search_result.split(",")));

            for (int i = s.size() - 1; i >= 0; i--) {
                if (s.get(i).equals(keyword)) {
                    s.remove(i);
                }
            }

            if (s.size() > 0) {

                StringBuilder strList = new StringBuilder();
                for (int i = index; i < s.size(); i++) {
                    // Every entry gets a trailing comma, for example ["a","b"] is saved as "a,b,".
                    strList.append(s.get(i) + ",");
                }
                sharedPreferences.edit().putString("search_history", strList.toString()).commit();
            } else {
                // With no entries left, the whole search_history preferences file is cleared
                // instead of saving an empty string.
                sharedPreferences.edit().clear().commit();
            }
        }

    }

    public void loadHistory() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("search_history", 0);

        allItems = new ArrayList<SearchAutoData>();
        // An empty stored string splits to one empty entry, which the isEmpty check skips, leaving
        // an empty list.
        String[] list = sharedPreferences.getString("search_history", "").split(",");
        for (int i = 0; i < list.length; i++) {
            if (!TextUtils.isEmpty(list[i])) {
                allItems.add(new SearchAutoData().setContent(list[i]));
            }
        }
        currentItems = allItems;

    }

    /**
     * Matching ignores case: an entry is kept if it starts with the query or if any
     * space-separated word in it does, so "li" matches "lol live" but not "olive".
     */
    public void filter(CharSequence cons) {
        if (cons == null || cons.length() == 0) {
            synchronized (lock) {
                currentItems = allItems;
            }
        } else {
            String name = cons.toString().toLowerCase();
            int count = allItems.size();
            final ArrayList<SearchAutoData> newValues = new ArrayList<SearchAutoData>(count);
            for (int i = 0; i < count; i++) {
                String s = allItems.get(i).getContent();
                String smallS = s.toLowerCase();
                if (smallS.contains(name)) {

                }
                //如果全部都能匹配  加入结果
                if (smallS.startsWith(name)) {
                    // Matches are new objects holding the same text, which is why removeItem
                    // matches allItems by text.
                    newValues.add(new SearchAutoData().setContent(s));
                } else {
                    // 根据空格为单位加入结果
                    final String[] words = smallS.split(" ");
                    final int wordCount = words.length;
                    // 对结果的每个部分进行匹配
                    for (int k = 0; k < wordCount; k++) {
                        if (words[k].startsWith(name)) {
                            newValues.add(new SearchAutoData().setContent(s));
                            break;
                        }
                    }
                }
                //如果结果超过限定范围 则退出
                if (maxResults > 0 && newValues.size() > maxResults - 1)
                    break;
            }
            currentItems = newValues;
        }
        notifyDataSetChanged();
    }
}
