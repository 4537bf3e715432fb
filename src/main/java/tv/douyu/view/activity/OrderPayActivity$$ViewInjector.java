/*
 * Fills OrderPayActivity's view fields from the inflated layout and wires the pay button and three
 * channel rows to the activity's click handlers. inject has to run after the content view is set
 * and before any field is read. Each listener keeps the activity so that a click reaches its
 * handler, and reset later drops the same twenty field references.
 */
package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Binds the views and click listeners of OrderPayActivity and clears them again in {@link #reset(OrderPayActivity)}.
 */
public class OrderPayActivity$$ViewInjector {
  /**
   * Looks up each id in source, casts it to the field's declared type and stores it on target.
   * findRequiredView fails with an error if an id is missing, so the layout must contain every id
   * listed here; the string arguments only feed that error text.
   */
  public static void inject(ButterKnife.Finder finder, final OrderPayActivity target, Object source) {
    target.tv_recharge_account = (TextView) finder.findRequiredView(source, R.id.tv_recharge_account, "field 'tv_recharge_account'");
    target.tv_order_name = (TextView) finder.findRequiredView(source, R.id.tv_order_name, "field 'tv_order_name'");
    target.tv_order_price = (TextView) finder.findRequiredView(source, R.id.tv_order_price, "field 'tv_order_price'");
    target.btn_ali = (RadioButton) finder.findRequiredView(source, R.id.btn_ali, "field 'btn_ali'");
    target.btn_weixin = (RadioButton) finder.findRequiredView(source, R.id.btn_weixin, "field 'btn_weixin'");
    target.btn_yinlian = (RadioButton) finder.findRequiredView(source, R.id.btn_yinlian, "field 'btn_yinlian'");
    // The local view is reused for the four clickable views so that one lookup serves both the
    // field and the listener.
    View view = finder.findRequiredView(source, R.id.btn_pay, "field 'btn_pay' and method 'OnPayClick'");
    target.btn_pay = (Button) view;
    view.setOnClickListener(new OrderPayActivity$$ViewInjector$1(target));
    target.iv_weixin_icon = (ImageView) finder.findRequiredView(source, R.id.iv_weixin_icon, "field 'iv_weixin_icon'");
    target.tv_weixin = (TextView) finder.findRequiredView(source, R.id.tv_weixin, "field 'tv_weixin'");
    target.tv_weixin_explain = (TextView) finder.findRequiredView(source, R.id.tv_weixin_explain, "field 'tv_weixin_explain'");
    view = finder.findRequiredView(source, R.id.layout_weixin, "field 'layout_weixin' and method 'OnWeiXinClick'");
    target.layout_weixin = (LinearLayout) view;
    view.setOnClickListener(new OrderPayActivity$$ViewInjector$2(target));
    target.iv_yinlian_icon = (ImageView) finder.findRequiredView(source, R.id.iv_yinlian_icon, "field 'iv_yinlian_icon'");
    target.tv_yinlian = (TextView) finder.findRequiredView(source, R.id.tv_yinlian, "field 'tv_yinlian'");
    target.tv_yinlian_explain = (TextView) finder.findRequiredView(source, R.id.tv_yinlian_explain, "field 'tv_yinlian_explain'");
    view = finder.findRequiredView(source, R.id.layout_yinlian, "field 'layout_yinlian' and method 'OnYinLianClick'");
    target.layout_yinlian = (LinearLayout) view;
    view.setOnClickListener(new OrderPayActivity$$ViewInjector$3(target));
    view = finder.findRequiredView(source, R.id.layout_ali, "field 'layout_ali' and method 'OnAliClick'");
    target.layout_ali = (LinearLayout) view;
    view.setOnClickListener(new OrderPayActivity$$ViewInjector$4(target));
    // The separator lines are stored as plain View, so no cast is needed.
    target.line1 = finder.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line2 = finder.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line3 = finder.findRequiredView(source, R.id.line3, "field 'line3'");
    target.line4 = finder.findRequiredView(source, R.id.line4, "field 'line4'");
  }

  /**
   * Nulls every field that inject set so the activity stops referencing the views; the click
   * listeners stay attached to the views.
   */
  public static void reset(OrderPayActivity target) {
    target.tv_recharge_account = null;
    target.tv_order_name = null;
    target.tv_order_price = null;
    target.btn_ali = null;
    target.btn_weixin = null;
    target.btn_yinlian = null;
    target.btn_pay = null;
    target.iv_weixin_icon = null;
    target.tv_weixin = null;
    target.tv_weixin_explain = null;
    target.layout_weixin = null;
    target.iv_yinlian_icon = null;
    target.tv_yinlian = null;
    target.tv_yinlian_explain = null;
    target.layout_yinlian = null;
    target.layout_ali = null;
    target.line1 = null;
    target.line2 = null;
    target.line3 = null;
    target.line4 = null;
  }
}
