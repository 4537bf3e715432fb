/*
 * Callback for the WeChat order request. The server returns a signing bean whose fields are copied
 * into a PayReq and handed to the activity, which passes it to the WeChat app. A null bean shows a
 * server error toast, and request errors go to onOrderError. onStart schedules the loading dialog
 * to close after 500 ms, as the Alipay and UnionPay callback does.
 */
package tv.douyu.view.activity;

import com.tencent.mm.sdk.modelpay.PayReq;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.model.bean.WxPaySignBean;

class OrderPayActivity$4 extends DefaultCallback<WxPaySignBean> {
    final OrderPayActivity activity;

    OrderPayActivity$4(OrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(WxPaySignBean o) {
        handleSignBean(o);
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        activity.onOrderError(errorCode, errorMsg);
    }


    public void handleSignBean(WxPaySignBean signBean) {
        if (signBean != null) {
            SoraApplication app = (SoraApplication) activity.getApplication();
            SoraApplication.deviceId = activity.rechargeId;
            SoraApplication.channelId = activity.orderName;
            SoraApplication.latitude = activity.payPrice;

            // The seven fields are copied one to one; sendWxPayRequest sends the request only if
            // WeChat is installed and supports the API.
            PayReq req = new PayReq();
            req.appId = signBean.getAppId();
            req.partnerId = signBean.getPartnerId();
            req.prepayId = signBean.getPrepayId();

            req.packageValue = signBean.getPackageValue();
            req.nonceStr = signBean.getNonceStr();
            req.timeStamp = signBean.getTimeStamp();
            req.sign = signBean.getSign();

            // 传到微信
            activity.sendWxPayRequest(req);
        } else {
            activity.toastUtils.showToast2("服务器异常，请稍后再试");
        }
    }

    @Override
    public void onStart() {
        activity.handler4.sendEmptyMessageDelayed(3, 500);
    }
}
