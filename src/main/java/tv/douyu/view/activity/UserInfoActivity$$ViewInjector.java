/*
 * Binds UserInfoActivity's main_layout field to the view with id main_layout, found through the
 * ButterKnife finder as a required view; reset sets the field back to null.
 */
package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.widget.RelativeLayout;

import butterknife.ButterKnife;

public class UserInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.activity.UserInfoActivity target, Object source) {
    target.main_layout = (RelativeLayout) finder.findRequiredView(source, R.id.main_layout, "field 'main_layout'");
  }

  public static void reset(tv.douyu.view.activity.UserInfoActivity target) {
    target.main_layout = null;
  }
}
