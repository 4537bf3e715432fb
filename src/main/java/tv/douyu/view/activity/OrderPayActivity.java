/*
 * Screen where the user picks a payment channel for an order that is already chosen, then starts
 * the payment. Intent extras supply the order, the price, per-channel limits and server switches.
 * refreshPayView shows only the channels that are switched on, greys out any whose limit is below
 * the price and preselects one. onPayClick validates the order and requests it with a callback per
 * channel. Those callbacks, the Alipay thread and the UnionPay result all come back here, sharing
 * payWay, loadingDialog, requestCall, cancelledByUser and the timing fields. Success ends in
 * onPaySuccess, which opens the result screen and closes this one.
 */
package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.request.RequestCall;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.DotManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.LogUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.model.bean.PaySwitch;
import tv.douyu.model.bean.WxPaySignBean;
import tv.douyu.view.dialog.LoadingDialog;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.helper.NiftyNotification;

/**
 * 订单支付
 */
public class OrderPayActivity extends BaseBackActivity {

    //微信
    public static final int PAY_WAY_WEIXIN = 2;

    //银联支付
    public static final int PAY_WAY_UNION = 3;
    /**
     * Pay-way codes kept in payWay and sent to the server by payOrder.
     */
    public static final int PAY_WAY_ALI = 1;
    private static final int INITIAL_PAY_WAY = 1;
    private static final int UNION_PAY_WAY = 3;

    @InjectView(R.id.tv_recharge_account)
    TextView tv_recharge_account;

    @InjectView(R.id.tv_order_name)
    TextView tv_order_name;

    @InjectView(R.id.tv_order_price)
    TextView tv_order_price;

    @InjectView(R.id.btn_ali)
    RadioButton btn_ali;

    @InjectView(R.id.btn_weixin)
    RadioButton btn_weixin;

    @InjectView(R.id.btn_yinlian)
    RadioButton btn_yinlian;

    @InjectView(R.id.btn_pay)
    Button btn_pay;

    @InjectView(R.id.iv_weixin_icon)
    ImageView iv_weixin_icon;

    @InjectView(R.id.tv_weixin)
    TextView tv_weixin;

    @InjectView(R.id.tv_weixin_explain)
    TextView tv_weixin_explain;

    @InjectView(R.id.layout_weixin)
    LinearLayout layout_weixin;

    @InjectView(R.id.iv_yinlian_icon)
    ImageView iv_yinlian_icon;

    @InjectView(R.id.tv_yinlian)
    TextView tv_yinlian;

    @InjectView(R.id.tv_yinlian_explain)
    TextView tv_yinlian_explain;

    @InjectView(R.id.layout_yinlian)
    LinearLayout layout_yinlian;

    @InjectView(R.id.layout_ali)
    LinearLayout layout_ali;

    @InjectView(R.id.line1)
    View line1;

    @InjectView(R.id.line2)
    View line2;

    @InjectView(R.id.line3)
    View line3;

    @InjectView(R.id.line4)
    View line4;

    /**
     * Stays 0 until a switch or a row click picks a channel; while it is 0, onPayClick only asks
     * the user to choose.
     */
    int payWay = 0;
    String rechargeId;
    String orderName;
    double payPrice;
    /**
     * The limit strings are displayed as given; the parsed doubles decide whether a channel is
     * usable.
     */
    private String weixinMaxPay;
    private double weixinMaxPayValue;
    private String unionMaxPay;
    private double unionMaxPayValue;
    private PaySwitch paySwitch;
    /**
     * Set by the loading dialog's cancel listener and reset by onOrderError when it suppresses a
     * toast.
     */
    boolean cancelledByUser = false;
    LoadingDialog loadingDialog;
    ToastUtils toastUtils;
    /**
     * startTime is set at the end of onCreate. payEndTime is set at the pay click and again when
     * an Alipay result arrives. Both go into the dot records as strings.
     */
    long startTime;
    long payEndTime;
    /**
     * The latest order request, kept so the dialog's cancel listener can cancel it.
     */
    RequestCall requestCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay);

        // Must run before refreshPayView, which reads the switches, the limits and the toast
        // helper set here.
        loadIntentData();
        refreshPayView();
        startTime = System.currentTimeMillis();
    }

    private void loadIntentData() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setOnCancelListener(new OrderPayActivity$1(this));
        toastUtils = new ToastUtils(this);
        rechargeId = getIntent().getStringExtra("recharge_id");
        orderName = getIntent().getStringExtra("order_name");
        // A missing price reads as 0, which makes onPayClick reject the order and onPaySuccess
        // skip the result screen.
        payPrice = getIntent().getDoubleExtra("pay_price", 0);
        weixinMaxPay = getIntent().getStringExtra("weixin_max_pay");
        unionMaxPay = getIntent().getStringExtra("union_max_pay");
        paySwitch = (PaySwitch) getIntent().getSerializableExtra("paySwitch");

        if (TextUtils.isEmpty(weixinMaxPay)) {
            weixinMaxPay = "0";
        }

        if (TextUtils.isEmpty(unionMaxPay)) {
            unionMaxPay = "0";
        }

        // Example: "500" parses to 500.0, while "abc" throws and becomes 0, which disables the
        // channel for any positive price.
        try {
            weixinMaxPayValue = Double.parseDouble(weixinMaxPay);
        } catch (Exception e) {
            weixinMaxPayValue = 0;
        }

        try {
            unionMaxPayValue = Double.parseDouble(unionMaxPay);
        } catch (Exception e) {
            unionMaxPayValue = 0;
        }
    }

    /**
     * A channel is on when its switch equals "0". WeChat is checked before Alipay, so payWay ends
     * as Alipay when both are on. When neither is on, payWay stays 0 and no radio button gets
     * checked.
     */
    private void refreshPayView() {
        if (paySwitch == null) { //获取支付方式失败
            toastUtils.showToast2("获取支付方式失败");
            // Without switches nothing can be shown, so the screen closes; the rest of onCreate
            // still runs.
            finish();
        } else {
            tv_recharge_account.setText(rechargeId);
            // The suffix is added only to the displayed text; orderName itself is unchanged.
            tv_order_name.setText(orderName + "鱼翅");
            tv_order_price.setText("" + payPrice);
            tv_weixin_explain.setText("单笔最高限额" + weixinMaxPay + "元");
            tv_yinlian_explain.setText("无需开通网银，单卡单日最高限额" + unionMaxPay + "元");
            LogUtil.debug("OrderPay", "paySwitch.aliPay " + paySwitch.aliPay);
            LogUtil.debug("OrderPay", "paySwitch.weixinPay " + paySwitch.weixinPay);
            LogUtil.debug("OrderPay", "paySwitch.unionPay " + paySwitch.unionPay);

            //隐藏银联渠道
            line3.setVisibility(View.GONE);
            layout_yinlian.setVisibility(View.GONE);

            if (TextUtils.equals(paySwitch.weixinPay, "0")) {
                payWay = PAY_WAY_WEIXIN;
                line2.setVisibility(View.VISIBLE);
                layout_weixin.setVisibility(View.VISIBLE);

            } else {
                line2.setVisibility(View.GONE);
                layout_weixin.setVisibility(View.GONE);
            }

            if (TextUtils.equals(paySwitch.aliPay, "0")) {
                payWay = PAY_WAY_ALI;
                line1.setVisibility(View.VISIBLE);
                layout_ali.setVisibility(View.VISIBLE);

            } else {
                line1.setVisibility(View.GONE);
                layout_ali.setVisibility(View.GONE);
            }

            switch (payWay) {
                case PAY_WAY_ALI:
                    btn_ali.setChecked(true);
                    break;
                case PAY_WAY_WEIXIN:
                    btn_weixin.setChecked(true);
                    break;
                case PAY_WAY_UNION:
                    btn_yinlian.setChecked(true);
                    break;
            }

            //单笔限额小于订单金额时，该支付方式不能用
            if (weixinMaxPayValue < payPrice) {
                layout_weixin.setClickable(false);
                btn_weixin.setVisibility(View.GONE);
                iv_weixin_icon.setImageResource(R.drawable.icon_wx_ban);
                tv_weixin.setTextColor(Color.parseColor("#CCCCCC"));
                tv_weixin_explain.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                layout_weixin.setClickable(true);
                btn_weixin.setVisibility(View.VISIBLE);
                iv_weixin_icon.setImageResource(R.drawable.icon_wx);
                tv_weixin.setTextColor(Color.parseColor("#333333"));
                tv_weixin_explain.setTextColor(Color.parseColor("#999999"));
            }

            // The same rule applies to UnionPay, even though its row was hidden above.
            if (unionMaxPayValue < payPrice) {
                layout_yinlian.setClickable(false);
                btn_yinlian.setVisibility(View.GONE);
                iv_yinlian_icon.setImageResource(R.drawable.icon_yinlian_ban);
                tv_yinlian.setTextColor(Color.parseColor("#CCCCCC"));
                tv_yinlian_explain.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                layout_yinlian.setClickable(true);
                btn_yinlian.setVisibility(View.VISIBLE);
                iv_yinlian_icon.setImageResource(R.drawable.icon_yinlian);
                tv_yinlian.setTextColor(Color.parseColor("#333333"));
                tv_yinlian_explain.setTextColor(Color.parseColor("#999999"));
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMengUtils.trackPageStart(this, "订单支付");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengUtils.trackPageEndWithFlush(this, "订单支付");
    }

    /**
     * Each row click checks its own radio button and unchecks the other two itself, so only one
     * channel shows as selected.
     */
    @OnClick(R.id.layout_ali)
    public void onAliClick() {
        btn_ali.setChecked(true);
        btn_weixin.setChecked(false);
        btn_yinlian.setChecked(false);
        payWay = PAY_WAY_ALI;
    }

    @OnClick(R.id.layout_weixin)
    public void onWeiXinClick() {
        btn_weixin.setChecked(true);
        btn_ali.setChecked(false);
        btn_yinlian.setChecked(false);
        payWay = PAY_WAY_WEIXIN;
    }

    @OnClick(R.id.layout_yinlian)
    public void onYinLianClick() {
        btn_yinlian.setChecked(true);
        btn_ali.setChecked(false);
        btn_weixin.setChecked(false);
        payWay = PAY_WAY_UNION;
    }

    @OnClick(R.id.btn_pay)
    public void onPayClick() {
        LogUtil.debug("OrderPay", "payWay: " + payWay);
        payEndTime = System.currentTimeMillis();
        DotManager.recordRoomDot("" + payEndTime, "" + startTime, "v_pay", "ac_pay", "0", "" + payWay);
        if (!((SoraApplication) getActivity2().getApplication()).isNetworkConnected()) {//没网
            NiftyNotification.getInstance().showNotification(getActivity2(), "网络断开", R.id.notify_pay, null);
            return;
        }
        if (!isLoggedIn()) {
            toastUtils.showToast2("未登录");
            return;
        }
        if (TextUtils.isEmpty(rechargeId) || TextUtils.isEmpty(orderName) || payPrice == 0) {
            toastUtils.showToast2("支付信息错误");
            return;
        }

        // The dialog appears only when a channel is selected; the default branch below only shows
        // a toast.
        if (payWay != 0) {
            loadingDialog.showMessage("正在获取订单信息");
        }
        switch (payWay) {
            case PAY_WAY_ALI:
            case PAY_WAY_UNION:
                // The price is sent as the double's string, e.g. 6.0 becomes "6.0"; the suffix is
                // removed only if the extra itself contains it.
                requestCall = APIHelper.getInstance().payOrder(getContext(), payWay, "" + payPrice, orderName.replace("鱼翅", ""), rechargeId, createPayCallback());
                break;
            case PAY_WAY_WEIXIN:
                // WeChat uses a typed callback that receives a signing bean rather than a raw
                // string.
                requestCall = APIHelper.getInstance().payOrder(getContext(), payWay, "" + payPrice, orderName.replace("鱼翅", ""), rechargeId, createWxPayCallback());
                break;
            default:
                toastUtils.showToast2("请选择支付方式");
                break;
        }
    }

    /**
     * Login is judged only by whether the user manager has a nickname.
     */
    public boolean isLoggedIn() {
        return UserInfoManger.getInstance().hasNickname();
    }

    protected DefaultStringCallback createPayCallback() {
        return new OrderPayActivity$2(this);
    }

    /**
     * Built in a field initializer, so it takes the looper of the thread that constructs the
     * activity; the Alipay thread posts to it to get back onto that thread.
     */
    Handler handler4 = new OrderPayActivity$3(this);

    private DefaultCallback<WxPaySignBean> createWxPayCallback() {
        return new OrderPayActivity$4(this);
    }

    /**
     * Shared error path for both order callbacks. For code -12343, the toast is skipped once if
     * the user cancelled through the loading dialog, and the flag is reset. Any other code shows
     * the server's message as it came.
     */
    final void onOrderError(String errorCode, String errorMsg) {
        LogUtil.error("OrderPay", "支付方式" + payWay + "下订单errorCode: " + errorCode);
        LogUtil.error("OrderPay", "支付方式" + payWay + "下订单errorMsg: " + errorMsg);

        if (TextUtils.equals(errorCode, "-12343")) {
            if (cancelledByUser) {
                cancelledByUser = false;
            } else {
                toastUtils.showToast2("充值提交失败");
            }
        } else {
            toastUtils.showToast2(errorMsg);
        }
    }

    /**
     * Creates the WeChat API and registers the app id, then sends the request only if
     * checkWxAvailable passes; otherwise that check has already shown a dialog.
     */
    void sendWxPayRequest(PayReq req) {
        final IWXAPI wxapi = WXAPIFactory.createWXAPI(this, null);
        if (wxapi != null) {
            wxapi.registerApp("YOUR_WECHAT_APP_ID");
            if (checkWxAvailable(wxapi)) {
                wxapi.sendReq(req);
            }
        }
    }

    /**
     * Installation is checked before API support, so a missing app shows the install message
     * rather than the upgrade one.
     */
    private boolean checkWxAvailable(IWXAPI wxapi) {
        if (!wxapi.isWXAppInstalled()) {
            showAlertDialog("您未安装微信，请先下载微信");
            return false;
        } else if (!wxapi.isWXAppSupportAPI()) {
            showAlertDialog("微信版本过低，请先升级");
            return false;
        }
        return true;
    }

    public void showAlertDialog(String msg) {
        MyAlertDialog dialog = new MyAlertDialog(this);
        dialog.setMessage(msg);
        dialog.setNegativeText("关闭");
        dialog.show();
    }

    /**
     * Reads the UnionPay outcome from the pay_result extra; requestCode and resultCode are not
     * consulted. A null intent or an empty string shows a failure toast, and values other than the
     * three known ones, compared ignoring case, are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            toastUtils.showToast2("支付失败");
        } else {
            /*
             * 银联支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
             */
            String str = data.getExtras().getString("pay_result");
            if (TextUtils.isEmpty(str)) {
                toastUtils.showToast2("支付失败");
            } else {
                if (str.equalsIgnoreCase("success")) {
                    onPaySuccess();
                } else if (str.equalsIgnoreCase("fail")) {
                    DotManager.recordRoomDot("" + payEndTime, "" + startTime, "v_pay_failed", "ac_pay", "0", "" + payWay);
                    toastUtils.showToast2("支付失败");
                } else if (str.equalsIgnoreCase("cancel")) {
                    DotManager.recordRoomDot("" + payEndTime, "" + startTime, "v_pay_failed", "ac_pay", "0", "" + payWay);
                    toastUtils.showToast2("您已取消支付");
                }
            }

        }
    }

    /**
     * Final step for every channel: logs a success dot, opens the result screen with the same
     * three extras only when all are valid, and closes this screen in every case.
     */
    final void onPaySuccess() {
        DotManager.recordRoomDot("" + payEndTime, "" + startTime, "v_pay_success", "ac_pay", "0", "" + payWay);
        if (!TextUtils.isEmpty(rechargeId) && !TextUtils.isEmpty(orderName) && payPrice != 0) {
            Intent intent = new Intent(this, PayResultActivity.class);
            intent.putExtra("recharge_id", rechargeId);
            intent.putExtra("order_name", orderName);
            intent.putExtra("pay_price", payPrice);
            startActivity(intent);
        }
        finish();
    }
}
