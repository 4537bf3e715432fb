/*
 * Binds the nickname screen's three views from a source into a NicknameActivity's fields and
 * clears them again. inject looks up each view by resource id as a required view and casts it to
 * the field's widget type. reset nulls the same three fields.
 */
package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

public class NicknameActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final tv.douyu.view.activity.NicknameActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.user_txt, "field 'user_txt'");
        target.user_txt = (EditText) view;
        view = finder.findRequiredView(source, R.id.agreement_cb, "field 'agreement_cb'");
        target.agreement_cb = (CheckBox) view;
        view = finder.findRequiredView(source, R.id.register_txt, "field 'register_txt'");
        target.register_txt = (TextView) view;
    }

    /**
     * After this runs, any later use of these fields on the target sees null until inject is
     * called again.
     */
    public static void reset(tv.douyu.view.activity.NicknameActivity target) {
        target.user_txt = null;
        target.agreement_cb = null;
        target.register_txt = null;
    }
}
