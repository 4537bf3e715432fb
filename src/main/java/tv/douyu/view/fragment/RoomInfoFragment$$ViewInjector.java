/*
 * Binds the views of a RoomInfoFragment layout to the fragment's fields and wires two debounced
 * click handlers. inject must run on an inflated source before the fragment touches any of these
 * fields. reset clears the same ten fields, so a field added to inject needs a matching line in
 * reset.
 */
package tv.douyu.view.fragment;

import air.mobilegametv.douyu.android.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zcw.togglebutton.ToggleButton;

public class RoomInfoFragment$$ViewInjector {
    /**
     * Each lookup goes through findRequiredView, which fails when the id is absent from source.
     * The quoted text names the field, and the method if there is one, for that failure.
     */
    public static void inject(ButterKnife.Finder finder, final RoomInfoFragment target, Object source) {
        target.avatar_iv = (ImageView) finder.findRequiredView(source, R.id.avatar_iv, "field 'avatar_iv'");
        target.nickname_txt = (TextView) finder.findRequiredView(source, R.id.nickname_txt, "field 'nickname_txt'");
        View view;
        // view is reused so cate_txt can be assigned and also get a listener that forwards taps to
        // gotoLive. follow_txt below does the same for onFavClick.
        view = finder.findRequiredView(source, R.id.cate_txt, "field 'cate_txt' and method 'gotoLive'");
        target.cate_txt = (TextView) view;
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(View v) {
                    target.gotoLive(v);
                }
            });
        target.weight_txt = (TextView) finder.findRequiredView(source, R.id.weight_txt, "field 'weight_txt'");
        target.follow_count_txt = (TextView) finder.findRequiredView(source, R.id.follow_count_txt, "field 'follow_count_txt'");
        view = finder.findRequiredView(source, R.id.follow_txt, "field 'follow_txt' and method 'onFavClick'");
        target.follow_txt = (TextView) view;
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(View v) {
                    target.onFavClick(v);
                }
            });
        target.detail_tv = (TextView) finder.findRequiredView(source, R.id.detail_tv, "field 'detail_tv'");
        target.detail_empty_layout = (LinearLayout) finder.findRequiredView(source, R.id.detail_empty_layout, "field 'detail_empty_layout'");
        // Here the layout ids differ from the field names: notice_switch fills remindTButton and
        // notice_layout fills noticeView.
        target.remindTButton = (ToggleButton) finder.findRequiredView(source, R.id.notice_switch, "field 'remindTButton'");
        target.noticeView = (LinearLayout) finder.findRequiredView(source, R.id.notice_layout, "field 'noticeView'");
    }

    /**
     * Only the fields set in inject are nulled; the click listeners stay on the views themselves.
     */
    public static void reset(RoomInfoFragment target) {
        target.avatar_iv = null;
        target.nickname_txt = null;
        target.cate_txt = null;
        target.weight_txt = null;
        target.follow_count_txt = null;
        target.follow_txt = null;
        target.detail_tv = null;
        target.detail_empty_layout = null;
        target.remindTButton = null;
        target.noticeView = null;
    }
}
