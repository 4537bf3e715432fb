/*
 * Binds the payment result screen's three text views and its scroll container from a source into a
 * PayResultActivity's fields by resource id. Each view is required and is cast to the field's
 * widget type. reset nulls the same four fields.
 */
package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class PayResultActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final tv.douyu.view.activity.PayResultActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_recharge_account, "field 'tv_recharge_account'");
        target.tv_recharge_account = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_order_name, "field 'tv_order_name'");
        target.tv_order_name = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_order_price, "field 'tv_order_price'");
        target.tv_order_price = (TextView) view;
        // The main_view id must resolve to a ScrollView, or the cast throws ClassCastException.
        view = finder.findRequiredView(source, R.id.main_view, "field 'main_view'");
        target.main_view = (ScrollView) view;
    }

    /**
     * Once this runs, the target's view fields are null.
     */
    public static void reset(tv.douyu.view.activity.PayResultActivity target) {
        target.tv_recharge_account = null;
        target.tv_order_name = null;
        target.tv_order_price = null;
        target.main_view = null;
    }
}
