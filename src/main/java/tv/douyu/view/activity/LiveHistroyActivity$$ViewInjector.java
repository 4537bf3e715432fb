/*
 * ButterKnife view binding for LiveHistroyActivity: inject finds the pager and tab strip in source
 * through findRequiredView, which fails if either id is missing, and assigns them to the target's
 * fields, while reset sets both fields back to null.
 */
package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;

import tv.douyu.view.view.PagerSlidingTabStrip;

public class LiveHistroyActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.activity.LiveHistroyActivity target, Object source) {
    target.history_main_vp = (ViewPager) finder.findRequiredView(source, R.id.history_main_vp, "field 'history_main_vp'");
    target.viewpager_strip = (PagerSlidingTabStrip) finder.findRequiredView(source, R.id.viewpager_strip, "field 'viewpager_strip'");
  }

  public static void reset(tv.douyu.view.activity.LiveHistroyActivity target) {
    target.history_main_vp = null;
    target.viewpager_strip = null;
  }
}
