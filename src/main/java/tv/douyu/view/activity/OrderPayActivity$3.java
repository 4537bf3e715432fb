/*
 * The activity's handler, which handles two message codes: 3 closes the loading dialog and 1
 * carries an Alipay result string. For 1 it records the end time and parses the status. It then
 * either finishes through onPaySuccess, or logs a failure dot and shows a toast chosen by the
 * status. Any other code is ignored.
 */
package tv.douyu.view.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import tv.douyu.control.manager.DotManager;
import tv.douyu.misc.util.PayResult;

class OrderPayActivity$3 extends Handler {
    final OrderPayActivity activity;

    OrderPayActivity$3(OrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg4) {
        switch (msg4.what) {
            case 3:
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                }
                break;

            case 1:
                // Overwrites the click time stored by onPayClick, so the success and failure dots
                // span from activity start to the arrival of the result.
                activity.payEndTime = System.currentTimeMillis();
                PayResult payResult = new PayResult((String) msg4.obj);
                if (payResult == null) {
                    activity.toastUtils.showToast2("支付失败");
                    break;

                }
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // resultStatus 为“9000”代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    activity.onPaySuccess();
                } else {
                    // Every status other than success, including the pending one, is logged as a
                    // failure before its toast is shown.
                    DotManager.recordRoomDot("" + activity.payEndTime, "" + activity.startTime, "v_pay_failed", "ac_pay", "0", "" + activity.payWay);
                    // “8000”代表支付结果确认中
                    if (TextUtils.equals(resultStatus, "8000")) {
                        activity.toastUtils.showToast2("支付结果确认中");
                    } else {
                        // 其他值按取消、网络出错或支付失败提示
                        if (TextUtils.equals(resultStatus, "6001")) {
                            activity.toastUtils.showToast2("您已取消支付");
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            activity.toastUtils.showToast2("网络连接出错");
                        } else {
                            activity.toastUtils.showToast2("支付失败");
                        }

                    }
                }
                break;
        }
    }
}
