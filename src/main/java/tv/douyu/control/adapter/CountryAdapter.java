/*
 * Backs an expandable list of countries from two parallel lists, letters and countryGroups, which
 * must have the same length and order: group counts come from letters, while child counts and
 * children come from countryGroups. Group rows are bare TextViews that show the letter. Child rows
 * show the country name and its area code, and their inner views are cached through ViewHolder.
 */
package tv.douyu.control.adapter;

import air.mobilegametv.douyu.android.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

import tv.douyu.model.bean.CountryBean;

/**
 * The countries grouped under their first letters; group i holds the countries of letters.get(i).
 */
public class CountryAdapter extends BaseExpandableListAdapter {

    private List<String> letters;
    private List<List<CountryBean>> countryGroups;
    private LayoutInflater inflater;

    public CountryAdapter(List<String> letters, List<List<CountryBean>> countryGroups, Context context) {
        this.letters = letters;
        this.countryGroups = countryGroups;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return letters.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws if countryGroups has fewer entries than letters, because the group index comes
        // from the letters count.
        return countryGroups.get(groupPosition).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return letters.get(groupPosition);
    }

    @Override
    public CountryBean getChild(int groupPosition, int childPosition) {
        return countryGroups.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups (the first child of every group has id 0), and
        // hasStableIds returns false, so the list does not rely on these ids.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The layout's root must itself be a TextView, because getGroupView casts the whole
            // row to one when it sets the letter.
            convertView = inflater.inflate(R.layout.country_group_item, parent, false);
        }
        ((TextView) convertView).setText(getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.country_child_item, parent, false);
        }
        TextView nameTxt = ViewHolder.get(convertView, R.id.country_name_txt);
        TextView codeTxt = ViewHolder.get(convertView, R.id.area_code_txt);
        CountryBean bean = getChild(groupPosition, childPosition);
        nameTxt.setText(bean.countryName);
        // An area code of 86, for example, shows as +86.
        codeTxt.setText("+" + bean.mobileAreaCode);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
