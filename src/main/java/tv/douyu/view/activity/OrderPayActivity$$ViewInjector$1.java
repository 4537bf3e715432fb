/*
 * Click listener for the pay button; each debounced click is passed on to the activity's
 * onPayClick.
 */
package tv.douyu.view.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class OrderPayActivity$$ViewInjector$1 extends DebouncingOnClickListener {
  final OrderPayActivity activity;

  OrderPayActivity$$ViewInjector$1(OrderPayActivity activity) {
    this.activity = activity;
  }

  @Override public void doClick(View view) {
    activity.onPayClick();
  }
}
