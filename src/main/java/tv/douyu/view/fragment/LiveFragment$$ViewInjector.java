/*
 * Binds LiveFragment's six views by id through findRequiredView, which fails at inject time if any
 * id is missing from the layout, and hooks the history bar's click to onPageShown, which opens the
 * history activity. reset nulls those six fields but leaves the click listener on the history bar
 * view itself, so the view must not be clicked after reset expecting the fragment's fields to be
 * set. inject must run before getPageName, which uses every bound field.
 */
package tv.douyu.view.fragment;

import air.mobilegametv.douyu.android.R;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sevenheaven.segmentcontrol.SegmentControl;

import tv.douyu.view.view.CustomFragmentTabHost;

public class LiveFragment$$ViewInjector {
    public static void inject(final ButterKnife.Finder finder, final LiveFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.history_bar_layout, "field 'history_bar_layout' and method 'gotoHistory'");
        target.history_bar_layout = (LinearLayout) view;
        // ButterKnife's DebouncingOnClickListener ignores clicks that arrive before the previous
        // click has been released, so a quick double tap starts the history activity once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPageShown();
            }
        });
        target.segment_control = (SegmentControl) finder.findRequiredView(source, R.id.segment_control, "field 'segment_control'");
        target.logo_img = (ImageView) finder.findRequiredView(source, R.id.logo_img, "field 'logo_img'");
        target.fragment_tabhost_live_page = (CustomFragmentTabHost) finder.findRequiredView(source, R.id.fragment_tabhost_live_page, "field 'fragment_tabhost_live_page'");
        target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        // Kept as a plain View, so no cast is needed; only its visibility is changed.
        target.divider_view = finder.findRequiredView(source, R.id.divider_view, "field 'divider_view'");
    }

    /**
     * Clears the same six fields that inject set.
     */
    public static void reset(LiveFragment target) {
        target.history_bar_layout = null;
        target.segment_control = null;
        target.logo_img = null;
        target.fragment_tabhost_live_page = null;
        target.toolbar = null;
        target.divider_view = null;
    }
}
