/*
 * Drives the profile's bind screens under Robolectric and checks both the user record in the Store
 * and the profile's own views afterwards. Most tests sign in with AccountSteps.profileOf, click a
 * bind button, start the activity the profile asked for with a result, and later hand that result
 * back with returnResult so the profile can update. @Before clears the signed-in user, but the
 * Store is static and shared by every test in the class, so records changed by one test (erin's
 * email and QQ) stay changed. The mainland and abroad flows split on the country picked through
 * chooseCountry.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static tv.douyu.view.activity.AccountSteps.asked;
import static tv.douyu.view.activity.AccountSteps.returnResult;
import static tv.douyu.view.activity.AccountSteps.shows;
import static tv.douyu.view.activity.AccountSteps.tap;
import static tv.douyu.view.activity.AccountSteps.type;

import air.mobilegametv.douyu.android.R;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import standin.Store;
import tv.douyu.AppDriver;
import tv.douyu.control.manager.UserInfoManger;

/** Binding a mobile number (mainland or abroad), an email and a QQ number from the profile. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MobileBindTest {
    private static Store store;

    @BeforeClass
    public static void servers() throws Exception {
        store = AppDriver.servers();
    }

    @Before
    public void signedOut() {
        // Drops whoever the previous test signed in, so profileOf always starts signed out.
        UserInfoManger.getInstance().clearUserInfo();
    }

    @Test
    public void mainlandNumberWithPictureAndVoiceCodesShowsOnTheProfile() throws Exception {
        Activity profile = AccountSteps.profileOf("carol", "carol123");
        Activity bind = openMobileBind(profile);
        // Five digits typed before any country is chosen; the next tap must show the wrong-number
        // message and start nothing.
        type(bind, R.id.mobile_txt, "12345");
        tap(bind, "下一步");
        assertTrue(shows(bind, "请输入正确手机号码"));

        // Picking China sets the area code to +86 and makes the next tap route to
        // MobileBindChinaActivity.
        chooseCountry(bind, "China");
        assertEquals("+86", ((TextView) bind.findViewById(R.id.mobile_area_code_txt)).getText().toString());
        type(bind, R.id.mobile_txt, "13800138000");
        tap(bind, "下一步");
        // The next screen is only captured as an Intent, so the test starts it itself and then
        // waits for it to load.
        Intent next = AppDriver.nextStarted(500);
        assertEquals(MobileBindChinaActivity.class.getName(), next.getComponent().getClassName());
        Activity china = AppDriver.start(next);
        AppDriver.run(1500);
        // carol is looked up here because the picture code key and the SMS code both come from her
        // record.
        Store.User carol = store.userByNickname("carol");

        // With both code fields empty, binding is refused with the enter-code message.
        tap(china, "绑定");
        assertTrue(shows(china, "请输入验证码"));

        // The picture code is read from the Store under "captcha:" plus the uid; the abroad screen
        // uses the "outcaptcha:" prefix instead.
        type(china, R.id.pic_code_txt, store.captcha("captcha:" + carol.uid));
        tap(china, "语音验证");
        AppDriver.run(1500);
        // Asking for a voice code shows the dialling text; the code typed next is the one the
        // Store holds for carol.
        assertTrue(shows(china, "拨号中..."));
        type(china, R.id.verification_code_txt, store.smsCode(carol));
        tap(china, "绑定");
        AppDriver.run(1500);
        // A successful bind starts UserInfoActivity, and the profile activity opened at the start
        // must show the new number in mobile_txt.
        assertEquals(UserInfoActivity.class.getName(), AppDriver.nextStarted(500).getComponent().getClassName());
        assertEquals("13800138000", carol.phone);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.mobile_txt).getVisibility());
        assertEquals("13800138000", ((TextView) profile.findViewById(R.id.mobile_txt)).getText().toString());
    }

    @Test
    public void numberAbroadWithPictureCodeShowsOnTheProfile() throws Exception {
        Activity profile = AccountSteps.profileOf("dave", "dave123");
        Activity bind = openMobileBind(profile);
        // The abroad flow: a non-China country shows its name in country_txt and routes the number
        // to MobileBindForeignActivity.
        chooseCountry(bind, "Australia");
        assertEquals("Australia", ((TextView) bind.findViewById(R.id.country_txt)).getText().toString());
        type(bind, R.id.mobile_txt, "412345678");
        tap(bind, "下一步");
        Intent next = AppDriver.nextStarted(500);
        assertEquals(MobileBindForeignActivity.class.getName(), next.getComponent().getClassName());
        Activity abroad = AppDriver.start(next);
        AppDriver.run(1500);

        tap(abroad, "绑定");
        assertTrue(shows(abroad, "请输入验证码"));

        Store.User dave = store.userByNickname("dave");
        // Only the picture code is needed abroad; there is no SMS or voice step before the second
        // bind tap.
        type(abroad, R.id.pic_code_txt, store.captcha("outcaptcha:" + dave.uid));
        tap(abroad, "绑定");
        AppDriver.run(1500);
        assertEquals("412345678", dave.phone);
        assertEquals("412345678", ((TextView) profile.findViewById(R.id.mobile_txt)).getText().toString());
    }

    @Test
    public void pictureCodeScreenPassesTheNumberOnToTheMainlandScreen() throws Exception {
        // Signs carol in, but the picture-code screen is started directly with the number in the
        // "mobile" extra.
        AccountSteps.profileOf("carol", "carol123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MobileBindPicCodeActivity.class)
                .putExtra("mobile", "13900139000");
        Activity picCode = AppDriver.start(intent);
        AppDriver.run(1500);
        // An empty picture code is refused with its own message.
        tap(picCode, "下一步");
        assertTrue(shows(picCode, "请输入图形验证码"));
        // "1234" is not taken from the Store; the test only checks that the number is passed on
        // unchanged in the "mobile" extra.
        type(picCode, R.id.pic_code_txt, "1234");
        tap(picCode, "下一步");
        Intent next = AppDriver.nextStarted(500);
        assertEquals(MobileBindChinaActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13900139000", next.getStringExtra("mobile"));
    }

    @Test
    public void emailIsCheckedThenSentToTheServerAndShowsOnTheProfileLater() throws Exception {
        // erin signs in with the password "dave123".
        Activity profile = AccountSteps.profileOf("erin", "dave123");
        profile.findViewById(R.id.bind_email_btn).performClick();
        ShadowActivity.IntentForResult asked = asked(profile);
        Activity email = AppDriver.start(asked.intent);
        type(email, R.id.email_txt, "erin@");
        tap(email, "验证");
        // "erin@" has no domain and fails the format check without reaching the Store.
        assertTrue(shows(email, "您输入的邮箱格式不正确"));

        type(email, R.id.email_txt, "erin@mail.example");
        tap(email, "验证");
        AppDriver.run(1500);
        // Delivers the email screen's result to the profile before the Store is checked.
        returnResult(profile, asked, email);
        assertEquals("erin@mail.example", store.userByNickname("erin").email);

        // the profile shows the address once the user is loaded again (here: the next sign-in)
        profile = AccountSteps.profileOf("erin", "dave123");
        assertEquals("erin@mail.example", ((TextView) profile.findViewById(R.id.email_txt)).getText().toString());
        // Once an email is known, the bind-email button is hidden.
        assertEquals(View.GONE, profile.findViewById(R.id.bind_email_btn).getVisibility());
    }

    @Test
    public void qqNumberShowsOnTheProfile() throws Exception {
        Activity profile = AccountSteps.profileOf("erin", "dave123");
        profile.findViewById(R.id.bind_qq_btn).performClick();
        ShadowActivity.IntentForResult asked = asked(profile);
        Activity qq = AppDriver.start(asked.intent);
        tap(qq, "绑定");
        // Binding with the QQ field empty is refused.
        assertTrue(shows(qq, "没有输入QQ号"));

        type(qq, R.id.qq_txt, "12345678");
        tap(qq, "绑定");
        AppDriver.run(1500);
        returnResult(profile, asked, qq);
        assertEquals("12345678", store.userByNickname("erin").qq);
        assertEquals("12345678", ((TextView) profile.findViewById(R.id.qq_txt)).getText().toString());
        // Unlike the email, the QQ number shows straight after returnResult, with no new sign-in.
        assertEquals(View.GONE, profile.findViewById(R.id.bind_qq_btn).getVisibility());
    }

    /**
     * Clicks the profile's bind-mobile button and starts the intent it asked for with a result;
     * callers that need the result back take their own asked() record.
     */
    private static Activity openMobileBind(Activity profile) throws Exception {
        profile.findViewById(R.id.bind_mobile_btn).performClick();
        return AppDriver.start(asked(profile).intent);
    }

    /** Opens the country list from the bind screen, taps the country and hands the choice back. */
    private static void chooseCountry(Activity bind, String country) throws Exception {
        tap(bind.findViewById(R.id.country_txt));
        ShadowActivity.IntentForResult asked = asked(bind);
        Activity chooser = AppDriver.start(asked.intent);
        ExpandableListView list = (ExpandableListView) chooser.findViewById(R.id.listview);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Walks every child of every group, building each row with getChildView and no recycled
        // view, just to read its country name.
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                View row = adapter.getChildView(g, c, false, null, list);
                if (country.equals(((TextView) row.findViewById(R.id.country_name_txt)).getText().toString())) {
                    // performItemClick takes a flat position, which counts group header rows as
                    // well; if groups 0 and 1 are expanded and group 0 has 3 children, child 0 of
                    // group 1 is at flat position 5 (header 0, children 1 to 3, header 4).
                    int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    list.performItemClick(row, flat, adapter.getChildId(g, c));
                    // Without handing the chooser's result back, the bind screen keeps its
                    // previous country.
                    returnResult(bind, asked, chooser);
                    return;
                }
            }
        }
        // Reached only when no row carries the name.
        fail(country + " is not in the list");
    }
}
