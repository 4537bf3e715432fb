/*
 * Binds the search layout and drag-sort list of SearchActivity to views found by resource id, with
 * findRequiredView failing when either view is absent, and clears both fields again in reset.
 */
package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.mobeta.android.dslv.DragSortListView;

public class SearchActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.activity.SearchActivity target, Object source) {
    target.search_layout = (RelativeLayout) finder.findRequiredView(source, R.id.search_layout, "field 'search_layout'");
    target.listView = (DragSortListView) finder.findRequiredView(source, R.id.list, "field 'listView'");
  }

  public static void reset(tv.douyu.view.activity.SearchActivity target) {
    target.search_layout = null;
    target.listView = null;
  }
}
