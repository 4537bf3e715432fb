/*
 * Click listener for the WeChat row; each debounced click calls onWeiXinClick, which makes WeChat
 * the selected pay way.
 */
package tv.douyu.view.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class OrderPayActivity$$ViewInjector$2 extends DebouncingOnClickListener {
  final OrderPayActivity activity;

  OrderPayActivity$$ViewInjector$2(OrderPayActivity activity) {
    this.activity = activity;
  }

  @Override public void doClick(View view) {
    activity.onWeiXinClick();
  }
}
