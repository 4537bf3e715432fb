/*
 * Recharge screen for buying yu chi with money. A grid of preset amounts is backed by
 * RechargeAdapter, which tracks the selected bean. A DataSetObserver recomputes the price shown
 * (amount × unit price) each time the adapter reports a change. The unit price and limits come
 * from fetchPrice into priceInfo. On the recharge tap, doRecharge checks price, amount and limits,
 * then picks the own account or a typed-in one. A typed-in account is checked on the server first.
 * Only then is OrderPayActivity launched with the order extras. The adapter also gets handler5,
 * which scrolls to the bottom and focuses the adapter's input view on SCROLL_MESSAGE.
 */
package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.control.adapter.RechargeAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.RechargeBean;
import tv.douyu.model.bean.YuChiPrice;

public class RechargeActivity extends BaseBackActivity {


    @InjectView(R.id.scrollView)
    ScrollView scrollView;
    @InjectView(R.id.main_layout)
    LinearLayout main_layout;
    @InjectView(R.id.username_txt)
    TextView username_txt;
    @InjectView(R.id.other_username_txt)
    EditText other_username_txt;

    @InjectView(R.id.self_info_layout)
    RelativeLayout self_info_layout;
    @InjectView(R.id.other_info_layout)
    RelativeLayout other_info_layout;
    @InjectView(R.id.yu_chi_gridView)
    GridView yu_chi_gridView;
    @InjectView(R.id.total_txt)
    TextView total_txt;
    @InjectView(R.id.price_txt)
    TextView price_txt;

    /**
     * This is the last total computed by updateTotal. It is sent to the payment screen as
     * "pay_price".
     */
    private double payPrice;
    /**
     * true means the recharge goes to the signed-in account. toggleAccount flips it, and
     * doRecharge reads it to choose the account.
     */
    private boolean selfRecharge = true;
    private List<RechargeBean> rechargeList = new ArrayList<>();
    RechargeAdapter adapter;

    /**
     * A default instance, used until fetchPrice succeeds. Its price is tested with <= 0 to mean
     * "not yet known".
     */
    YuChiPrice priceInfo = new YuChiPrice();

    ToastUtils toast;

    private DataSetObserver adapterObserver;

    /**
     * Set by doRecharge just before startPayActivity or queryAccount, and read by
     * startPayActivity.
     */
    private String rechargeId;

    /**
     * This is the message code handler5 acts on. The handler is passed to RechargeAdapter.
     */
    public static final int SCROLL_MESSAGE = 0X222;

    private Handler handler5 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SCROLL_MESSAGE:
                    // scroll to the bottom and focus the adapter's input view
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    // getInputView can return null, so focus is requested only when the view
                    // exists.
                    if (adapter.getInputView() != null) {
                        adapter.getInputView().requestFocus();
                    }
                    break;
                default:
                    break;
            }

        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        initView();

        fetchPrice();
    }

    private void initView() {
        toast = new ToastUtils(this);
        username_txt.setText(UserInfoManger.getInstance().getConfigString("nickname"));

        rechargeList.add(new RechargeBean(10));
        rechargeList.add(new RechargeBean(25));
        rechargeList.add(new RechargeBean(50));
        rechargeList.add(new RechargeBean(100));
        rechargeList.add(new RechargeBean(500));
        rechargeList.add(new RechargeBean(1000));
        rechargeList.add(new RechargeBean(5000));
        rechargeList.add(new RechargeBean(10000));
        // Its amount stays 0 if this entry is selected. doRecharge then rejects it with the
        // "choose an amount" toast.
        rechargeList.add(new RechargeBean(0));

        adapter = new RechargeAdapter(RechargeActivity.this, rechargeList, handler5);

        yu_chi_gridView.setAdapter(adapter);

        adapterObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                updateTotal();
            }
        };
        // Called once by hand because the observer only fires on later adapter changes. The first
        // total uses the default priceInfo.
        updateTotal();
        // Registered here and unregistered in onDestroy, so the adapter does not keep calling back
        // into a destroyed activity.
        adapter.registerDataSetObserver(adapterObserver);

        main_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DeviceUtils.hideSoftKeyboard(RechargeActivity.this.getActivity2());
                // Returning true consumes the touch on the main layout after the keyboard is
                // hidden.
                return true;
            }
        });

        other_username_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    DeviceUtils.hideInputAndClearFocus(RechargeActivity.this.getActivity2(), other_username_txt);
                    handled = true;
                }
                return handled;
            }
        });
    }

    final void updateTotal() {
        // Both values go through String.valueOf into BigDecimal, so the product is exact decimal
        // arithmetic. For example, amount 25 at price 0.1 gives "2.5", the value shown and stored
        // in payPrice.
        BigDecimal b1 = new BigDecimal(String.valueOf(adapter.getSelectedBean().amount));
        BigDecimal b2 = new BigDecimal(String.valueOf(priceInfo.price));
        String t = b1.multiply(b2).toString();
        payPrice = NumberUtils.toDouble(t);
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder("售价:").append(NumberUtils.formatNumber(t)).append("元");
        // "售价:" is 3 characters, so the span runs from index 3 to length − 1, leaving out the
        // trailing "元". For "售价:2.5元" (length 7), it colours and sizes "2.5", at indices 3 to 5.
        spanBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#f74c31")), 3, spanBuilder.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The true flag means the size 20 is in density-independent pixels.
        spanBuilder.setSpan(new AbsoluteSizeSpan(20, true), 3, spanBuilder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        total_txt.setText(spanBuilder);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != adapter && null != adapterObserver) {
            adapter.unregisterDataSetObserver(adapterObserver);
        }
    }

    @Override
    public void onBackPressed() {
        DeviceUtils.hideSoftKeyboard(this);
        finish();
    }

    /**
     * These public methods take a View, the signature Android uses for click handlers declared in
     * layout XML. Both account methods simply toggle.
     */
    public void rechargeOther(View v) {
        toggleAccount();
    }

    public void changeAccount(View v) {
        toggleAccount();
    }

    public void recharge(View v) {
        doRecharge();
    }

    public void getPrice(View v) {
        fetchPrice();
    }

    final void startPayActivity() {
        Intent intent = new Intent(this, OrderPayActivity.class);
        intent.putExtra("recharge_id", rechargeId);
        // The amount is sent as text, so for example 100 becomes "100".
        intent.putExtra("order_name", adapter.getSelectedBean().amount + "");
        intent.putExtra("pay_price", payPrice);
        intent.putExtra("weixin_max_pay", priceInfo.weixin_max_pay);
        intent.putExtra("union_max_pay", priceInfo.union_pay_max);
        intent.putExtra("paySwitch", priceInfo.paySwitch);
        // The extras are built first, but the payment screen is opened only when a pay switch was
        // received with the price. Otherwise only a toast is shown.
        if (null == priceInfo.paySwitch) {
            toast.showToast2("获取支付方式失败");
        } else {
            SwitchUtil.switchActivity(this, intent);
        }
    }

    private void doRecharge() {
        // The checks run in order: unit price known, amount above zero, then the server's lower
        // and upper limits, then the target account. The first failure shows its toast and stops.
        if (priceInfo.price <= 0) {
            toast.showToast2("暂未获取单价");
            // The price is fetched again, so a later tap can pass once the price arrives.
            fetchPrice();
        } else if (adapter.getSelectedBean().amount <= 0) {
            toast.showToast2("请选择充值鱼翅数量");
        } else if (adapter.getSelectedBean().amount < priceInfo.min_gold) {
            toast.showToast2(String.format("最低充值%d鱼翅", priceInfo.min_gold));
        } else if (adapter.getSelectedBean().amount > priceInfo.max_gold) {
            // The limit is shown in units of ten thousand. For example, max_gold 100000 gives
            // "最多充值10万鱼翅".
            toast.showToast2(String.format("最多充值%d万鱼翅", (int) (priceInfo.max_gold / 10000.0)));
        } else if (selfRecharge) {
            // For the own account, the nickname shown in username_txt is used as the recharge id,
            // with no server check.
            rechargeId = username_txt.getText().toString();
            startPayActivity();
        } else {
            rechargeId = other_username_txt.getText().toString();
            if (TextUtils.isEmpty(rechargeId)) {
                toast.showToast2("请输入需要充值的账号");
            } else {
                // Another account is checked on the server first. Payment starts only from that
                // check's success callback.
                queryAccount(rechargeId);
            }
        }
    }


    private void queryAccount(String accountId) {
        APIHelper.getInstance().checkRechargeUser(this, accountId,
                new DefaultStringCallback() {

                    @Override
                    public void onSuccess(Object result) {
                        onStringResult((String) result);
                    }

                    @Override
                    public void onError(String errorCode, String status) {
                        super.onError(errorCode, status);
                        // A null status shows nothing, and the payment screen is not opened.
                        if (null != status) {
                            toast.showToast2(status);
                        }
                    }

                    @Override
                    public void onStringResult(String stringResult) {
                        super.onStringResult(stringResult);
                        startPayActivity();
                    }

                }
        );
    }

    private void toggleAccount() {
        // Only one of the two info layouts is visible at a time. The keyboard is shown for the
        // other-account field and hidden when switching back.
        if (selfRecharge) {
            self_info_layout.setVisibility(View.GONE);
            other_info_layout.setVisibility(View.VISIBLE);
            selfRecharge = false;
            DeviceUtils.focusAndShowInput(this, other_username_txt);
        } else {
            self_info_layout.setVisibility(View.VISIBLE);
            other_info_layout.setVisibility(View.GONE);
            selfRecharge = true;
            DeviceUtils.hideSoftKeyboard(this);
        }
    }

    private void fetchPrice() {
        APIHelper.getInstance().getYuChiPrice(this, new DefaultCallback<YuChiPrice>() {

            @Override
            public void onSuccess(YuChiPrice result) {
                onPriceLoaded(result);
            }

            @Override
            public void onError(String errorCode, String status) {
                super.onError(errorCode, status);
                // After a failure the price label is refreshed. It shows "(未知单价)" and becomes
                // enabled when no price above 0 is held.
                refreshPriceView();
            }

            public void onPriceLoaded(YuChiPrice price) {
                super.onSuccess(price);
                // A null result keeps the previous priceInfo, and nothing is redrawn.
                if (null != price) {
                    priceInfo = price;
                    refreshPriceView();
                    // The total is recomputed because the unit price changed while the selected
                    // amount may not have.
                    updateTotal();
                }
            }
        });
    }

    final void refreshPriceView() {
        // The label is enabled only while the price is unknown, and disabled once a price above 0
        // is held.
        if (priceInfo.price > 0) {
            price_txt.setEnabled(false);
            price_txt.setText(String.format("(1鱼翅=%s元)", NumberUtils.formatNumber(String.valueOf(priceInfo.price))));
        } else {
            price_txt.setEnabled(true);
            price_txt.setText("(未知单价)");
        }
    }

}
