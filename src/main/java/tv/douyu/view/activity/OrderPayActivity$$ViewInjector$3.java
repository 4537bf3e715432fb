/*
 * Click listener for the UnionPay row; each debounced click calls onYinLianClick, which makes
 * UnionPay the selected pay way.
 */
package tv.douyu.view.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class OrderPayActivity$$ViewInjector$3 extends DebouncingOnClickListener {
  final OrderPayActivity activity;

  OrderPayActivity$$ViewInjector$3(OrderPayActivity activity) {
    this.activity = activity;
  }

  @Override public void doClick(View view) {
    activity.onYinLianClick();
  }
}
