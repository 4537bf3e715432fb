/*
 * Binds each view field of the settings screen to the view with the matching id in a given source,
 * and can clear those fields again. inject casts each found view to the field's declared type and
 * passes a message naming the field, so a missing view is reported against that field. reset nulls
 * the same ten fields, so the activity no longer holds its views.
 */
package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zcw.togglebutton.ToggleButton;

import tv.douyu.view.view.DYEnhanceSeekBar;
import tv.douyu.view.view.SettingToggleLayout;

public class SetupActivity$$ViewInjector {
    /**
     * Lookups run against source at the time of the call, so the views must already exist. Two
     * fields don't share their id's name: suspendBtn uses suspend_switch and tvTime uses time.
     */
    public static void inject(ButterKnife.Finder finder, final tv.douyu.view.activity.SetupActivity target, Object source) {
        target.hard_decode_layout = (SettingToggleLayout) finder.findRequiredView(source, R.id.hard_decode_layout, "field 'hard_decode_layout'");
        target.network_layout = (SettingToggleLayout) finder.findRequiredView(source, R.id.network_layout, "field 'network_layout'");
        target.preview_txt = (TextView) finder.findRequiredView(source, R.id.preview_txt, "field 'preview_txt'");
        target.danmu_text_seek = (SeekBar) finder.findRequiredView(source, R.id.danmu_text_seek, "field 'danmu_text_seek'");
        target.danmu_tran_seek = (SeekBar) finder.findRequiredView(source, R.id.danmu_tran_seek, "field 'danmu_tran_seek'");
        target.suspendBtn = (ToggleButton) finder.findRequiredView(source, R.id.suspend_switch, "field 'suspendBtn'");
        target.suspendSeekbar = (DYEnhanceSeekBar) finder.findRequiredView(source, R.id.suspendSeekbar, "field 'suspendSeekbar'");
        target.tvTime = (TextView) finder.findRequiredView(source, R.id.time, "field 'tvTime'");
        target.version_txt = (TextView) finder.findRequiredView(source, R.id.version_txt, "field 'version_txt'");
        target.cache_size_txt = (TextView) finder.findRequiredView(source, R.id.cache_size_txt, "field 'cache_size_txt'");
    }

    public static void reset(tv.douyu.view.activity.SetupActivity target) {
        target.hard_decode_layout = null;
        target.network_layout = null;
        target.preview_txt = null;
        target.danmu_text_seek = null;
        target.danmu_tran_seek = null;
        target.suspendBtn = null;
        target.suspendSeekbar = null;
        target.tvTime = null;
        target.version_txt = null;
        target.cache_size_txt = null;
    }
}
