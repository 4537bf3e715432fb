/*
 * Binds MoreFragment's view fields to the views found in a source, and later clears them. inject
 * looks up seventeen IDs through ButterKnife's Finder, casts each view to its field's type and
 * assigns it. reset sets the same fields back to null. inject must run once the layout exists and
 * before the fragment reads any field; reset releases the references when the views go away.
 */
package tv.douyu.view.fragment;

import air.mobilegametv.douyu.android.R;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;

public class MoreFragment$$ViewInjector
{
  /**
   * Each lookup uses findRequiredView, so an ID missing from source fails at once, and the quoted
   * string names the field in that failure. A view whose class does not match the cast throws
   * ClassCastException, so the field types, the casts and the layout must agree.
   */
  public static void inject(ButterKnife.Finder finder, MoreFragment fragment, Object source) {
    fragment.user_layout = ((RelativeLayout)finder.findRequiredView(source, R.id.user_layout, "field 'user_layout'"));
    fragment.history_layout = ((LinearLayout)finder.findRequiredView(source, R.id.history_layout, "field 'history_layout'"));
    fragment.follow_layout = ((LinearLayout)finder.findRequiredView(source, R.id.follow_layout, "field 'follow_layout'"));
    fragment.task_layout = ((LinearLayout)finder.findRequiredView(source, R.id.task_layout, "field 'task_layout'"));
    fragment.recharge_layout = ((RelativeLayout)finder.findRequiredView(source, R.id.recharge_layout, "field 'recharge_layout'"));
    fragment.red_dot_img_chongzhi = ((ImageView)finder.findRequiredView(source, R.id.red_dot_img_chongzhi, "field 'red_dot_img_chongzhi'"));
    fragment.anchor_layout = ((LinearLayout)finder.findRequiredView(source, R.id.anchor_layout, "field 'anchor_layout'"));
    fragment.setting_layout = ((LinearLayout)finder.findRequiredView(source, R.id.setting_layout, "field 'setting_layout'"));
    fragment.avatar_image = ((RoundedImageView)finder.findRequiredView(source, R.id.avatar_image, "field 'avatar_image'"));
    fragment.red_dot_img_task = ((ImageView)finder.findRequiredView(source, R.id.red_dot_img_task, "field 'red_dot_img_task'"));
    fragment.login_txt = ((TextView)finder.findRequiredView(source, R.id.login_txt, "field 'login_txt'"));
    fragment.userInfo_layout = ((RelativeLayout)finder.findRequiredView(source, R.id.userInfo_layout, "field 'userInfo_layout'"));
    fragment.user_txt = ((TextView)finder.findRequiredView(source, R.id.user_txt, "field 'user_txt'"));
    fragment.yuwan_txt = ((TextView)finder.findRequiredView(source, R.id.yuwan_txt, "field 'yuwan_txt'"));
    fragment.yuci_txt = ((TextView)finder.findRequiredView(source, R.id.yuci_txt, "field 'yuci_txt'"));
    fragment.temp_view_iv = ((ImageView)finder.findRequiredView(source, R.id.temp_view_iv, "field 'temp_view_iv'"));
    fragment.history_bar_layout = ((LinearLayout)finder.findRequiredView(source, R.id.history_bar_layout, "field 'history_bar_layout'"));
  }
  
  /**
   * Nulls the same seventeen fields in the same order as inject. A field added to inject needs a
   * matching line here, or the fragment keeps holding that view after reset.
   */
  public static void reset(MoreFragment fragment) {
    fragment.user_layout = null;
    fragment.history_layout = null;
    fragment.follow_layout = null;
    fragment.task_layout = null;
    fragment.recharge_layout = null;
    fragment.red_dot_img_chongzhi = null;
    fragment.anchor_layout = null;
    fragment.setting_layout = null;
    fragment.avatar_image = null;
    fragment.red_dot_img_task = null;
    fragment.login_txt = null;
    fragment.userInfo_layout = null;
    fragment.user_txt = null;
    fragment.yuwan_txt = null;
    fragment.yuci_txt = null;
    fragment.temp_view_iv = null;
    fragment.history_bar_layout = null;
  }
}
