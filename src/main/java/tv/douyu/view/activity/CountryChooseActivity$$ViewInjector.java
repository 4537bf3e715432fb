/*
 * Binds the three views of CountryChooseActivity by id through the ButterKnife finder, and reset
 * clears them again. findRequiredView fails when an id is absent from the given source, so the
 * layout must already be set when inject runs.
 */
package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import tv.douyu.view.view.SlideBar;

public class CountryChooseActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder paramFinder, final CountryChooseActivity paramCountryChooseActivity, Object paramObject)
  {
    paramCountryChooseActivity.mListView = ((ExpandableListView)paramFinder.findRequiredView(paramObject, R.id.listview, "field 'mListView'"));
    paramCountryChooseActivity.mSlideBar = ((SlideBar)paramFinder.findRequiredView(paramObject, R.id.slideBar, "field 'mSlideBar'"));
    paramCountryChooseActivity.float_letter = ((TextView)paramFinder.findRequiredView(paramObject, R.id.float_letter, "field 'float_letter'"));
  }

  /**
   * Sets the same three fields back to null, field for field, matching inject.
   */
  public static void reset(CountryChooseActivity paramCountryChooseActivity)
  {
    paramCountryChooseActivity.mListView = null;
    paramCountryChooseActivity.mSlideBar = null;
    paramCountryChooseActivity.float_letter = null;
  }
}
