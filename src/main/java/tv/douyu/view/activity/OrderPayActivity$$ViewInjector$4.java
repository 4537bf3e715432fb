/*
 * Click listener for the Alipay row; each debounced click calls onAliClick, which makes Alipay the
 * selected pay way.
 */
package tv.douyu.view.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class OrderPayActivity$$ViewInjector$4 extends DebouncingOnClickListener {
  final OrderPayActivity activity;

  OrderPayActivity$$ViewInjector$4(OrderPayActivity activity) {
    this.activity = activity;
  }

  @Override public void doClick(View view) {
    activity.onAliClick();
  }
}
