/*
 * Runs the blocking Alipay payment off the main thread and returns the raw result string to the
 * activity's handler.
 */
package tv.douyu.view.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class OrderPayActivity$2$1 implements Runnable {
    final OrderPayActivity$2 owner;
    final String payInfo;

    OrderPayActivity$2$1(OrderPayActivity$2 owner, String payInfo) {
        this.owner = owner;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(owner.activity.getActivity2());
        // 调用支付接口，获取支付结果
        String result = alipay.pay(payInfo);

        // The handler parses what 1 as an Alipay result; sending through it moves that work back
        // to the handler's thread.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        owner.activity.handler4.sendMessage(msg);
    }
}
