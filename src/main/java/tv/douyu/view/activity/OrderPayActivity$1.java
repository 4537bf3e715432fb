/*
 * Cancel listener for the loading dialog: if an order request exists when the user cancels, it
 * marks the cancellation and cancels the call.
 */
package tv.douyu.view.activity;

import android.content.DialogInterface;

class OrderPayActivity$1 implements DialogInterface.OnCancelListener {
    final OrderPayActivity activity;

    OrderPayActivity$1(OrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.requestCall != null) {
            // Set before cancel so that onOrderError can skip its toast for the resulting error.
            activity.cancelledByUser = true;
            activity.requestCall.cancel();
        }
    }
}
