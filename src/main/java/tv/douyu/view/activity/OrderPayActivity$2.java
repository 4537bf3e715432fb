/*
 * Callback for the order request used by Alipay and UnionPay. Its start schedules the loading
 * dialog's dismissal, and errors go to onOrderError. A non-empty response is the payment string
 * for the selected channel: Alipay pays on a new thread, and UnionPay launches the SDK pay
 * activity, whose outcome comes back through onActivityResult.
 */
package tv.douyu.view.activity;

import android.text.TextUtils;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.misc.util.LogUtil;

class OrderPayActivity$2 extends DefaultStringCallback {
    final OrderPayActivity activity;

    OrderPayActivity$2(OrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        onStringResult((String) o);
    }

    @Override
    public void onStart() {
        // What 3 closes the loading dialog 500 ms after the request starts, whether or not the
        // request has finished.
        activity.handler4.sendEmptyMessageDelayed(3, 500);
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        activity.onOrderError(errorCode, errorMsg);
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onStringResult(String o) {
        if (!TextUtils.isEmpty(o)) {
            // Only Alipay and UnionPay are handled; WeChat orders go through their own callback.
            switch (activity.payWay) {
                case OrderPayActivity.PAY_WAY_ALI:
                    OrderPayActivity$2$1 payRunnable = new OrderPayActivity$2$1(this, o);
                    // 在子线程中发起支付宝支付
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                    break;

                case OrderPayActivity.PAY_WAY_UNION:
                    LogUtil.debug("OrderPay", "union tn: " + o);
                    UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, o, "00");
                    break;
            }
        } else {
            activity.toastUtils.showToast2("服务器异常，请稍后再试");
        }

    }
}
