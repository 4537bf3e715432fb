/*
 * Binds SuspendSettingActivity's five view fields to their layout ids, and clears them again.
 */
package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zcw.togglebutton.ToggleButton;

import tv.douyu.view.view.DYEnhanceSeekBar;

/**
 * 自动生成的注入Code，跟View的绑定关系
 */
public class SuspendSettingActivity$$ViewInjector {
  /**
   * findRequiredView reports the quoted field name when an id is missing from source, so every
   * listed id must exist in the inflated layout.
   */
  public static void inject(ButterKnife.Finder finder, final SuspendSettingActivity target, Object source) {
    target.suspend_time_r2 = (LinearLayout) finder.findRequiredView(source, R.id.suspend_time_r2, "field 'suspend_time_r2'");
    target.mSuspendSwitchBtn = (ToggleButton) finder.findRequiredView(source, R.id.suspend_switch, "field 'mSuspendSwitchBtn'");
    target.tvTime = (TextView) finder.findRequiredView(source, R.id.time, "field 'tvTime'");
    target.mSuspendSeekbar = (DYEnhanceSeekBar) finder.findRequiredView(source, R.id.suspendSeekbar, "field 'mSuspendSeekbar'");
    target.bottomLine = finder.findRequiredView(source, R.id.bottomLine, "field 'bottomLine'");
  }

  /**
   * After this the activity holds no references to these views, and any use of them before another
   * inject meets null.
   */
  public static void reset(SuspendSettingActivity target) {
    target.suspend_time_r2 = null;
    target.mSuspendSwitchBtn = null;
    target.tvTime = null;
    target.mSuspendSeekbar = null;
    target.bottomLine = null;
  }
}
