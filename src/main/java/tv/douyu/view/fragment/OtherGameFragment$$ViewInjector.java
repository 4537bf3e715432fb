/*
 * Binds and releases the views of OtherGameFragment. inject looks up each required view in the
 * given source by its resource id through the finder, casts it, and stores it in the matching
 * public field. reset sets those same six fields back to null so the fragment keeps no references
 * to views that are gone.
 */
package tv.douyu.view.fragment;

import air.mobilegametv.douyu.android.R;

import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import tv.douyu.view.view.BtViewPager;

public class OtherGameFragment$$ViewInjector {
    /**
     * 初始化Fragment中View
     */
    public static void inject(ButterKnife.Finder finder, OtherGameFragment target, Object source) {
        // The last argument names the target field, so a failed lookup can report which binding it
        // belonged to.
        target.mHorizontalScrollView = (HorizontalScrollView) finder.findRequiredView(source, R.id.hsv_view, "field 'mHorizontalScrollView'");
        target.mLinearLayout = (LinearLayout) finder.findRequiredView(source, R.id.hsv_content, "field 'mLinearLayout'");
        target.mImageView = (ImageView) finder.findRequiredView(source, R.id.img_tab, "field 'mImageView'");
        target.pager = (BtViewPager) finder.findRequiredView(source, R.id.btpager_other, "field 'pager'");
        target.open_menu_layout = (RelativeLayout) finder.findRequiredView(source, R.id.open_menu_layout, "field 'open_menu_layout'");
        target.hsv_text_hint = (TextView) finder.findRequiredView(source, R.id.hsv_text_hint, "field 'hsv_text_hint'");
    }

    /**
     * Clears every field that inject set, in the same order.
     */
    public static void reset(OtherGameFragment target) {
        target.mHorizontalScrollView = null;
        target.mLinearLayout = null;
        target.mImageView = null;
        target.pager = null;
        target.open_menu_layout = null;
        target.hsv_text_hint = null;
    }
}
