/*
 * Handles the reply to a gift send. On success the reply is parsed as JSON, and an all-digit
 * balance is shown as a currency amount and closes the yuwan widget. On error the gift view is
 * first restored from the stored gift arguments. Then error 283 opens the recharge dialog, and any
 * other code shows a failure message, with errorMsg appended when it is not null.
 */
package tv.douyu.view.activity;

import com.alibaba.fastjson.JSON;

import java.math.BigDecimal;

import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.LogUtil;
import tv.douyu.misc.util.StrUtils;

/**
 * 礼物赠送回调
 */
class GiftSendCallback extends DefaultStringCallback {

    final PlayerActivity activity;
    final Object[] giftArgs;

    GiftSendCallback(PlayerActivity activity, Object[] giftArgs) {
        this.activity = activity;
        this.giftArgs = giftArgs;
    }

    @Override
    public void onSuccess(Object msg) {
        onStringResult((String) msg);
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        LogUtil.debug("SLV186", "gift error data is " + errorCode + "and message is " + errorMsg);
        activity.restoreGiftView(giftArgs);
        String msg;
        if ("283".equals(errorCode)) {
            activity.showRechargeDialog();
        } else {
            if (errorMsg != null) {
                msg = "赠送失败! " + errorMsg;
            } else {
                msg = "赠送失败!";
            }
            activity.showMessage(msg);
        }
    }

    @Override
    public void onStringResult(String result) {
        LogUtil.debug("SLV186", "gift return data is " + result);
        String balance = JSON.parseObject(result).getString("balance");
        // Only an all-digit balance updates the widgets; a value such as "-5" or "12.3" leaves
        // them unchanged.
        if (balance.matches("^\\d+$")) {
            BigDecimal balanceDecimal = new BigDecimal(balance);
            // Treats the balance as hundredths, dividing by 100 to two places with rounding mode 4
            // (half-up). For example, "1250" becomes "12.50" before the trailing zeros are
            // stripped.
            balance = balanceDecimal.divide(new BigDecimal("100"), 2, 4).toString();
            activity.faceEditWidget.setYuChi(StrUtils.stripTrailingZeros(balance));
            activity.mUIPlayerInfoWidget.dismissYuWanWidget(UserInfoManger.getInstance().getConfigString("nickname"));
            LogUtil.debug("SLV186", "赠送成功!");
        }
    }
}
