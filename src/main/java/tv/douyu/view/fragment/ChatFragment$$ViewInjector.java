/*
 * Binds ChatFragment's views from a layout source into its fields and wires three click handlers,
 * each through a DebouncingOnClickListener so a quick burst of taps runs the method once. inject
 * must run after the layout exists, because findRequiredView fails when an id is absent. reset
 * nulls the stored fields so the fragment stops holding views once they go away.
 */
package tv.douyu.view.fragment;

import air.mobilegametv.douyu.android.R;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ChatFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.ChatFragment target, Object source) {
    target.chat_list = (android.widget.ListView) finder.findRequiredView(source, R.id.chat_list, "field 'chat_list'");
    View view;
    // One lookup both fills the field and receives the click handler, so the view variable is
    // reused for each view that has a method bound.
    view = finder.findRequiredView(source, R.id.rl_follow, "field 'rl_follow' and method 'gotoAnchorView'");
    target.rl_follow = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {

        @Override public void doClick(
          android.view.View p0
        ) {
          target.gotoAnchorView();
        }
      });
    target.iv_anchor_pic = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_anchor_pic, "field 'iv_anchor_pic'");
    target.tv_anchor_name = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_anchor_name, "field 'tv_anchor_name'");
    view = finder.findRequiredView(source, R.id.ll_follow, "field 'll_follow' and method 'followClick'");
    target.ll_follow = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {

        @Override public void doClick(
          android.view.View p0
        ) {
          target.followClick();
        }
      });
    target.iv_heart = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_heart, "field 'iv_heart'");
    target.tv_follow = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_follow, "field 'tv_follow'");
    // iv_sq is looked up only to attach hideFollowView; no field holds it, so reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.iv_sq, "method 'hideFollowView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {

        @Override public void doClick(
          android.view.View p0
        ) {
          target.hideFollowView();
        }
      });
  }

  /**
   * Clears only fields; click listeners stay on the views themselves.
   */
  public static void reset(tv.douyu.view.fragment.ChatFragment target) {
    target.chat_list = null;
    target.rl_follow = null;
    target.iv_anchor_pic = null;
    target.tv_anchor_name = null;
    target.ll_follow = null;
    target.iv_heart = null;
    target.tv_follow = null;
  }
}
