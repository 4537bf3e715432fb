/*
 * Assigns RankFragment's three view fields from their resource ids in inject, where
 * findRequiredView fails if any view is absent. It sets the same fields back to null in reset, so
 * the fragment no longer holds those views.
 */
package tv.douyu.view.fragment;

import air.mobilegametv.douyu.android.R;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

public class RankFragment$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, RankFragment target, Object source)
  {
    target.rank_list = ((ListView)finder.findRequiredView(source, R.id.rank_list, "field 'rank_list'"));
    target.rank_empty_layout = ((LinearLayout)finder.findRequiredView(source, R.id.rank_empty_layout, "field 'rank_empty_layout'"));
    target.iv_rank_list = ((ImageView)finder.findRequiredView(source, R.id.iv_rank_list, "field 'iv_rank_list'"));
  }
  
  public static void reset(RankFragment target)
  {
    target.rank_list = null;
    target.rank_empty_layout = null;
    target.iv_rank_list = null;
  }
}
