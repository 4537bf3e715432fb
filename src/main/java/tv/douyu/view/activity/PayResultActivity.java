/*
 * Shows the result of a payment from the intent's recharge account, order name and price. When the
 * recharged account equals the stored nickname, it posts a UserInfoEvent on the default EventBus.
 * The page is tracked with UMeng, starting in onResume and ending with a flush in onPause.
 */
package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;

import de.greenrobot.event.EventBus;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.view.eventbus.UserInfoEvent;

public class PayResultActivity extends BaseBackActivity {

    @InjectView(R.id.tv_recharge_account)
    TextView tv_recharge_account;
    @InjectView(R.id.tv_order_name)
    TextView tv_order_name;
    @InjectView(R.id.tv_order_price)
    TextView tv_order_price;
    @InjectView(R.id.main_view)
    ScrollView main_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        initView();
    }
    private void initView(){
        main_view.setVisibility(View.VISIBLE);
        String account=getIntent().getStringExtra("recharge_id");
        String order_name=getIntent().getStringExtra("order_name");
        // A missing price extra defaults to 0.
        double price=getIntent().getDoubleExtra("pay_price",0);
        tv_recharge_account.setText(account);
        // A missing order name extra shows as "null鱼翅".
        tv_order_name.setText(order_name+"鱼翅");
        // A zero price, for example from a missing extra, leaves the price view's text as it was.
        if(price!=0){
            tv_order_price.setText(price+"元");
        }
        // The event is posted only for a non-empty account equal to the stored nickname.
        if(!TextUtils.isEmpty(account)&&account.equals(UserInfoManger.getInstance().getConfigString("nickname"))){
            EventBus.getDefault().post(new UserInfoEvent());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMengUtils.trackPageStart(this, "支付结果");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page tracking begun in onResume, under the same page name.
        UMengUtils.trackPageEndWithFlush(this, "支付结果");
    }
}
