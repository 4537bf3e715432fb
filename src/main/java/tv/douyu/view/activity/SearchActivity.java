/*
 * Lists SearchAutoAdapter rows in a drag-to-remove list and opens a result screen for a submitted
 * query. A query can come from the action-bar text field, its search button, the keyboard search
 * action or a tapped row, and every path goes through search. That method rejects empty text,
 * stores the query in shared preferences and starts SearchResultActivity. refreshAdapter builds a
 * new adapter on each resume and after the stored history is cleared, and dataObserver hides the
 * list area whenever the adapter has no rows.
 */
package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.Arrays;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.misc.search.SearchAutoAdapter;
import tv.douyu.misc.search.SearchAutoData;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.misc.util.ToastUtils;

public class SearchActivity extends BaseBackActivity {
    public static final String SEARCH_HISTORY_KEY = "search_history";

    @InjectView(R.id.list)
    DragSortListView listView;

    @InjectView(R.id.search_layout)
    RelativeLayout search_layout;

    EditText searchInput;

    SearchAutoAdapter adapter;

    /**
     * Message 0 rebuilds the adapter through refreshAdapter, and any other what value is ignored.
     * The no-argument Handler runs messages on the looper of the thread that created the activity.
     */
    Handler handler6 = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    refreshAdapter();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // listView must already be bound to R.id.list here. The same controller acts as both the
        // float-view manager and the touch listener, so it sees the touches that it turns into
        // drags and removals.
        dragController = createDragController(listView);
        listView.setFloatViewManager(dragController);
        listView.setOnTouchListener(dragController);
        listView.setDragEnabled(true);
        listView.setRemoveListener(removeListener);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the row through the list's own adapter, so every row must be a
                // SearchAutoData. Its content then takes the same search path as typed text.
                String str = ((SearchAutoData) parent.getAdapter().getItem(position)).getContent();
                search(str);
            }
        });

    }


    /**
     * Runs on each refresh and again from dataObserver whenever the adapter reports a change.
     */
    final void updateEmptyState() {//根据adapter是否为空显示或隐藏列表区域
        if (adapter.isEmpty()) {
            search_layout.setVisibility(View.GONE);
        } else {
            search_layout.setVisibility(View.VISIBLE);
        }
    }


    private DragSortController dragController;

    /**
     * Rows are dragged by their R.id.drag_handle child and removed through R.id.click_remove.
     * Sorting is switched off, so a drag can remove a row but cannot reorder it, and each removal
     * reaches removeListener.
     */
    public DragSortController createDragController(DragSortListView dslv) {
        DragSortController controller = new DragSortController(dslv);
        controller.setDragHandleId(R.id.drag_handle);
        controller.setClickRemoveId(R.id.click_remove);
        controller.setRemoveEnabled(true);
        controller.setSortEnabled(false);
        controller.setDragInitMode(0);
        controller.setRemoveMode(1);
        return controller;
    }

    private DataSetObserver dataObserver = new DataSetObserver() {

        @Override
        public void onChanged() {
            super.onChanged();
            updateEmptyState();
        }
    };

    private DragSortListView.RemoveListener removeListener = new DragSortListView.RemoveListener() {

        @Override
        public void remove(int which) {
            // which is the row position reported by DragSortListView, passed unchanged to
            // whichever adapter the last refreshAdapter installed.
            adapter.removeItem(which);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        refreshAdapter();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters only from the current adapter. onResume then builds a fresh adapter and
        // registers the observer on it, so the observer is never left on the adapter that was
        // paused.
        if (dataObserver != null) {
            adapter.unregisterDataSetObserver(dataObserver);

        }
    }

    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.search_img:
                    String str = searchInput.getText().toString();
                    search(str);
                    break;
                case R.id.back_layout:
                    finish();
                    break;
            }
        }
    }

    final void refreshAdapter() {
        // A new adapter replaces the old one on each call. Visibility is set from its starting
        // contents before the observer is registered, so the layout is correct even if no change
        // is ever reported.
        adapter = new SearchAutoAdapter(this, -1);
        updateEmptyState();
        adapter.registerDataSetObserver(dataObserver);
        listView.setAdapter(adapter);
    }

    private void search(String searchStr) {
        // TextUtils.isEmpty is true only for null or zero length, so whitespace-only text gets
        // past this check, and SearchResultActivity trims it later.
        if (TextUtils.isEmpty(searchStr)) {
            new ToastUtils(this).showToast2("搜索内容不能为空");
        } else {
            saveSearchHistory(searchStr);
            Bundle bundle = new Bundle();
            // SearchResultActivity reads this "query" key and trims it.
            bundle.putString("query", searchStr);
            SwitchUtil.switchActivity(getActivity2(), SearchResultActivity.class, bundle);
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        View actionBarView = LayoutInflater.from(this).inflate(R.layout.search_action_bar, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        getSupportActionBar().setCustomView(actionBarView, params);
        searchInput = (EditText) actionBarView.findViewById(R.id.search_menu_txt);
        ClickListener clickListener=new ClickListener();
        actionBarView.findViewById(R.id.search_img).setOnClickListener(clickListener);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled=false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String str=searchInput.getText().toString();
                    search(str);
                    handled=true;
                }
                return handled;
            }
        });
    }

    //保存搜索记录
    private void saveSearchHistory(String searchStr) {
        // History is kept as one comma-terminated string, newest first, with at most one copy of
        // each query. A query that itself contains a comma is split into several entries on the
        // next read. Example: with "b,a," stored, saving "a" removes index 1, inserts "a" at index
        // 0 and writes "a,b,".
        if (searchStr.length() >= 1) {
            final SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY_KEY, Context.MODE_PRIVATE);
            String result = sp.getString(SEARCH_HISTORY_KEY, "");
            // split drops trailing empty pieces, so "b,a," yields two entries. An empty stored
            // value yields one empty entry, so saving "x" then writes "x,,".
            String[] history = result.split(",");

            ArrayList<String> histroyList = new ArrayList<String>(Arrays.asList(history));

            if (histroyList.size() > 0) {
                for (int i = 0; i < histroyList.size(); i++) {
                    if (searchStr.equals(histroyList.get(i))) {
                        histroyList.remove(i);
                        break;
                    }
                }
                histroyList.add(0, searchStr);
            }

            if (histroyList.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (int j = 0; j < histroyList.size(); j++) {
                    builder.append(histroyList.get(j) + ",");
                }
                sp.edit().putString(SEARCH_HISTORY_KEY, builder.toString()).commit();
            } else {
                sp.edit().putString(SEARCH_HISTORY_KEY, searchStr + ",").commit();
            }
        }
    }
    public void showDialog(View v) {
        SweetAlertDialog confirmDialog = new SweetAlertDialog(SearchActivity.this, SweetAlertDialog.WARNING_TYPE);
        confirmDialog.setTitleText("您确定要删除所有搜索记录吗？").setCancelText("取消").setCustomImage((Drawable) null).setConfirmText("确定").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // Clears the history by writing an empty string. It then queues message 0 on
                // handler6, so refreshAdapter runs only after this callback, including the
                // dismiss, has returned.
                getSharedPreferences(SEARCH_HISTORY_KEY, Context.MODE_PRIVATE).edit().putString(SEARCH_HISTORY_KEY, "").commit();
                handler6.sendEmptyMessage(0);
                sweetAlertDialog.dismiss();
            }
        }).show();
    }
}
