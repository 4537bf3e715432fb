/*
 * Runs the recharge flow under Robolectric: RechargeActivity's price grid, the OrderPayActivity it
 * starts, and payment through PayTask, whose paid flag the tests set. Each test starts signed in
 * as user 1. Orders sit in the Store under sequence ids "1", "2" and so on, so orderCount() taken
 * before a pay gives the id of the order that pay creates. The @After hook puts PayTask back to
 * unpaid, so a paid test does not carry over into the next.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import air.mobilegametv.douyu.android.R;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.Store;
import tv.douyu.AppDriver;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.LoginCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.model.bean.UserBean;
import tv.douyu.model.ssobean.SsoTokenBean;

/** Recharge: the price list, an order on the API stand-in, and the Alipay stand-in's answer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RechargeTest {
    private static Store store;

    @BeforeClass
    public static void servers() throws Exception {
        store = AppDriver.servers();
    }

    @Before
    public void loginAsAlice() {
        // Same hash as PlayerChatTest.ALICE_PASSWORD.
        AppDriver.signIn("alice", "7abdccbea8473767e91378e37850d296");
    }

    @After
    public void unpaid() {
        PayTask.setPaidForTest(false);
    }

    @Test
    public void anUnpaidOrderLeavesTheBalanceAsItWas() throws Exception {
        long balance = store.user("1").yuChiCents;
        Activity recharge = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class));
        AppDriver.run(1000);
        // The price note shows only once the list has loaded, so it is checked before an amount is
        // picked.
        assertTrue(AppDriver.texts(recharge.getWindow().getDecorView()).contains("(1鱼翅=1元)"));

        Activity orderPay = payFirstAmount(recharge);
        // Counted after the order screen opens and before pay, so the new order's id is orders +
        // 1; three earlier orders make this one "4".
        int orders = orderCount();
        orderPay.findViewById(R.id.btn_pay).performClick();
        AppDriver.run(2000);

        Store.Order order = store.order(String.valueOf(orders + 1));
        // Joined into one string so a failing compare shows the way, the receiving uid and the
        // gold together.
        assertEquals("alipay 1 10", order.way + " " + order.toUid + " " + order.gold);
        assertFalse(order.paid);
        assertEquals(balance, store.user("1").yuChiCents);
        assertEquals("您已取消支付", lastToast());
        // The cancelled payment starts no result screen.
        assertNull(AppDriver.nextStarted(500));
    }

    @Test
    public void aPaidOrderShowsTheResultAndTheBalanceFromTheServer() throws Exception {
        // Starting from the user info screen lets the test check that screen's balance after it
        // comes back.
        ActivityController<UserInfoActivity> userInfo = Robolectric.buildActivity(UserInfoActivity.class).setup();
        long balance = store.user("1").yuChiCents;
        // Set before pay so PayTask answers as paid; unpaid() resets it afterwards.
        PayTask.setPaidForTest(true);
        assertTrue(clickText(userInfo.get().getWindow().getDecorView(), "充值"));
        Activity recharge = AppDriver.start(AppDriver.nextStarted(1000));
        // Paused and stopped as if covered by the recharge screen; it is restarted at the end.
        userInfo.pause().stop();
        AppDriver.run(1000);

        Activity orderPay = payFirstAmount(recharge);
        int orders = orderCount();
        orderPay.findViewById(R.id.btn_pay).performClick();
        // The pay service tells the server of the payment (no app call does); then the app hears Alipay's answer.
        long end = System.currentTimeMillis() + 10000;
        while (store.order(String.valueOf(orders + 1)) == null && System.currentTimeMillis() < end) Thread.sleep(20);
        // Polls the Store every 20 ms, for up to ten seconds of wall time, for the order the pay
        // button made, then marks it paid on the server.
        store.markPaid(String.valueOf(orders + 1));
        Activity result = AppDriver.start(AppDriver.nextStarted(3000));

        assertTrue(result instanceof PayResultActivity);
        // Ten yuchi cost 10.0 yuan at one to one.
        assertEquals("[alice, 10鱼翅, 10.0元]", AppDriver.texts(result.findViewById(R.id.main_view)).toString());
        // Balances are kept in cents, so 10 yuchi adds 1000.
        assertEquals(balance + 1000, store.user("1").yuChiCents);
        userInfo.restart().resume();
        AppDriver.run(1500);
        assertEquals(UserInfoManger.getInstance().getYuCi(), ((TextView) userInfo.get().findViewById(R.id.yuci_txt)).getText().toString());
        // The manager shows cents as yuan with two decimals, so 51000 cents shows as "510.00".
        assertEquals(String.format("%.2f", (balance + 1000) / 100.0), UserInfoManger.getInstance().getYuCi());
    }

    @Test
    public void aWeChatOrderIsHandedToWeChatAndNoPaymentComesBack() throws Exception {
        long balance = store.user("1").yuChiCents;
        Activity recharge = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class));
        AppDriver.run(1000);

        Activity orderPay = payFirstAmount(recharge);
        int orders = orderCount();
        // Picks WeChat as the way before pay.
        orderPay.findViewById(R.id.layout_weixin).performClick();
        AppDriver.run(100);
        orderPay.findViewById(R.id.btn_pay).performClick();
        AppDriver.run(2000);

        assertEquals("weixin", store.order(String.valueOf(orders + 1)).way);
        // the signed request was read and the order kept for WeChat's answer, which never comes
        assertEquals("alice", SoraApplication.deviceId);
        assertEquals(balance, store.user("1").yuChiCents);
        // No payment answer arrives, so no result screen starts and the balance stays as it was.
        assertNull(AppDriver.nextStarted(500));
    }

    @Test
    public void anotherAccountIsCheckedByTheServerBeforeTheOrder() throws Exception {
        Activity recharge = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class));
        AppDriver.run(1000);
        // The other-account option shows the account field used below.
        assertTrue(clickText(recharge.getWindow().getDecorView(), "为他人充值"));
        EditText account = (EditText) recharge.findViewById(R.id.other_username_txt);

        account.setText("nobody");
        clickRecharge(recharge);
        AppDriver.run(1500);
        assertEquals("用户不存在", lastToast());
        // The unknown account is refused with a toast, and no order screen starts.
        assertNull(AppDriver.nextStarted(200));

        account.setText("bob");
        clickRecharge(recharge);
        Intent pay = AppDriver.nextStarted(2000);
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        // The order screen is given the other account's name as recharge_id.
        assertEquals("bob", pay.getStringExtra("recharge_id"));
    }

    @Test
    public void anAmountAboveTheMaximumIsRefused() throws Exception {
        Activity recharge = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class));
        AppDriver.run(1000);
        GridView grid = (GridView) recharge.findViewById(R.id.yu_chi_gridView);
        // The free-amount cell is the grid's last item. Its child index is its position minus the
        // first visible one, because the grid holds only the visible rows.
        View own = grid.getChildAt(grid.getCount() - 1 - grid.getFirstVisiblePosition());
        EditText input = (EditText) own.findViewById(R.id.amount_edit);
        input.requestFocus();
        input.setText("60000");

        clickRecharge(recharge);
        // The toast is read with no looper run after the click, so 60000 is refused on the click
        // itself, above the 50000 cap.
        assertEquals("最多充值5万鱼翅", lastToast());
        assertNull(AppDriver.nextStarted(500));
    }

    /** Recharges the first amount of the grid (10) and opens the order screen the app asks for. */
    private static Activity payFirstAmount(Activity recharge) throws Exception {
        clickRecharge(recharge);
        // Waits up to two seconds for the order screen's intent and starts that activity by hand.
        Intent pay = AppDriver.nextStarted(2000);
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        return AppDriver.start(pay);
    }

    private static void clickRecharge(Activity recharge) {
        assertTrue(clickText(recharge.getWindow().getDecorView(), "立即充值"));
    }

    /** Clicks the shown view whose text is the given one. */
    private static boolean clickText(View view, String text) {
        // Searches depth first and stops at the first shown TextView with exactly this text. It
        // returns performClick's result, which is false when the view has no click listener, and
        // the search then goes on to the following siblings.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return view.performClick();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static String lastToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_content)).getText().toString();
    }

    private static int orderCount() {
        int n = 0;
        while (store.order(String.valueOf(n + 1)) != null) n++;
        return n;
    }
}
