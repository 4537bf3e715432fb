/*
 * Binds the seven view fields of MainActivity from a source through ButterKnife's Finder, and
 * clears them again. inject looks up each view by resource id and casts it to the field's type,
 * and the quoted text names the field in the error raised when that view is absent. reset sets the
 * same fields back to null so the activity stops holding the views.
 */
package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import tv.douyu.view.view.CustomerViewPage;

public class MainActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final tv.douyu.view.activity.MainActivity target, Object source) {
        target.main_layout = (RelativeLayout) finder.findRequiredView(source, R.id.main_layout, "field 'main_layout'");
        target.active_layout = (RelativeLayout) finder.findRequiredView(source, R.id.active_layout, "field 'active_layout'");
        target.title_txt = (TextView) finder.findRequiredView(source, R.id.title_txt, "field 'title_txt'");
        target.promotion_layout = (RelativeLayout) finder.findRequiredView(source, R.id.promotion_layout, "field 'promotion_layout'");
        target.promotion_title_txt = (TextView) finder.findRequiredView(source, R.id.promotion_title_txt, "field 'promotion_title_txt'");
        // The view with id main_vp goes into the field mainVP, so a field name need not match its
        // id.
        target.mainVP = (CustomerViewPage) finder.findRequiredView(source, R.id.main_vp, "field 'mainVP'");
        target.tabs_rg = (RadioGroup) finder.findRequiredView(source, R.id.tabs_rg, "field 'tabs_rg'");
    }

    public static void reset(tv.douyu.view.activity.MainActivity target) {
        target.main_layout = null;
        target.active_layout = null;
        target.title_txt = null;
        target.promotion_layout = null;
        target.promotion_title_txt = null;
        target.mainVP = null;
        target.tabs_rg = null;
    }
}
