package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.mobilegametv.douyu.android.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.LoginCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.model.bean.UserBean;
import tv.douyu.model.ssobean.SsoTokenBean;

/**
 * The task page and the daily sign-in. A WebView runs no JavaScript here, so the test reads the page the server
 * serves and calls the page's bridge (Command) as its links would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TaskTest {
    private static Store store;
    private ActivityController<TaskActivity> controller;

    @BeforeClass
    public static void servers() throws Exception {
        store = AppDriver.servers();
    }

    @Test
    public void aUserSignsInOnceADay() throws Exception {
        AppDriver.signIn("carol", "35d9b8a73dad4919a46dfed32701f481");
        TaskActivity tasks = openTasks();
        String sign = command(tasks, "签到");
        assertEquals(0, JSON.parseObject(sign).getIntValue("times"));

        invoke(tasks, sign);
        dialog(tasks, "SignVerificationFragment");
        // the phone turns while the dialog shows: the screen and its dialog are made anew
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        tasks = controller.get();
        DialogFragment captcha = dialog(tasks, "SignVerificationFragment");
        captcha.getView().findViewById(R.id.cerification_change).performClick();
        AppDriver.run(1500);
        tap(captcha, answer(captcha));
        assertEquals("签到成功", lastToast());
        // and the task page reloads to show the reward
        assertEquals(1, shadowOf(tasks.mWebView).getReloadInvocations());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), store.user("3").signDay);
        assertEquals(1, JSON.parseObject(command(tasks, "签到")).getIntValue("reward_times"));

        // the page as it was before: a second sign-in the same day
        invoke(tasks, sign);
        captcha = dialog(tasks, "SignVerificationFragment");
        // a change that cannot load keeps the shown picture, and its answer still counts
        AppDriver.apiDown(true);
        try {
            captcha.getView().findViewById(R.id.cerification_change).performClick();
            AppDriver.run(1000);
        } finally {
            AppDriver.apiDown(false);
        }
        tap(captcha, answer(captcha));
        assertEquals("今天已经签到", lastToast());
        // a pick made before a change does not carry over to the new picture
        AppDriver.run(1000);
        tap(captcha, new int[] {answer(captcha)[0]});
        captcha.getView().findViewById(R.id.cerification_change).performClick();
        AppDriver.run(1500);
        tap(captcha, answer(captcha));
        assertEquals("今天已经签到", lastToast());
    }

    @Test
    public void aTaskRewardIsClaimedAfterTheCaptcha() throws Exception {
        AppDriver.signIn("alice", "7abdccbea8473767e91378e37850d296");
        long gold = store.user("1").gold;
        TaskActivity tasks = openTasks();
        assertEquals("鱼丸任务", tasks.titleText.getText().toString());
        String email = command(tasks, "邮箱验证");
        assertEquals(1, JSON.parseObject(email).getIntValue("reward_times"));

        invoke(tasks, email);
        DialogFragment captcha = dialog(tasks, "TaskVerificationFragment");
        // a change of the captcha that cannot load hides its spinner again: without network, then with the server down
        View change = captcha.getView().findViewById(R.id.cerification_change);
        View spinner = captcha.getView().findViewById(R.id.progress);
        ImageView target = (ImageView) captcha.getView().findViewById(R.id.sign_cer_imageview);
        Drawable shown = target.getDrawable();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setDefaultNetworkActive(false);
        AppDriver.run(1000); // taps within half a second of the last one are ignored
        change.performClick();
        AppDriver.run(1000);
        assertEquals("网络未连接", lastToast());
        assertEquals(View.GONE, spinner.getVisibility());
        shadowOf(connectivity).setDefaultNetworkActive(true);
        AppDriver.apiDown(true);
        try {
            change.performClick();
            AppDriver.run(1000);
        } finally {
            AppDriver.apiDown(false);
        }
        assertEquals(View.GONE, spinner.getVisibility());
        // once the server is back, a tap loads a new captcha
        change.performClick();
        AppDriver.run(1500);
        assertEquals(View.GONE, spinner.getVisibility());
        assertNotSame(shown, target.getDrawable());
        tap(captcha, answer(captcha));
        assertEquals("领取成功", lastToast());
        assertEquals(gold + 100, store.user("1").gold);
        assertEquals(0, JSON.parseObject(command(tasks, "邮箱验证")).getIntValue("reward_times"));
    }

    @Test
    public void aWrongCaptchaAnswerIsRefused() throws Exception {
        store.user("5").emailStatus = "1";
        AppDriver.signIn("erin", "70b9f55c5b2ab6ab9e5a3fed086f1ce7");
        long gold = store.user("5").gold;
        TaskActivity tasks = openTasks();

        invoke(tasks, command(tasks, "邮箱验证"));
        DialogFragment captcha = dialog(tasks, "TaskVerificationFragment");
        int[] wrong = answer(captcha);
        wrong[0] = (wrong[0] + 1) % 9;
        tap(captcha, wrong);
        assertEquals("验证码错误", lastToast());
        assertEquals(gold, store.user("5").gold);
        assertEquals(1, JSON.parseObject(command(tasks, "邮箱验证")).getIntValue("reward_times"));
    }


    private TaskActivity openTasks() throws Exception {
        controller = Robolectric.buildActivity(TaskActivity.class, new Intent(RuntimeEnvironment.getApplication(), TaskActivity.class)).setup();
        AppDriver.run(500);
        return controller.get();
    }

    /** The argument the page's link for the task passes to Command.invokeCommand, read from the page the WebView loaded. */
    private static String command(TaskActivity tasks, String text) throws Exception {
        String page;
        try (InputStream in = new URL(shadowOf(tasks.mWebView).getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher link = Pattern.compile("Command\\.invokeCommand\\((\"(?:[^\"\\\\]|\\\\.)*\")\\);return false;'>([^<]*)</a>").matcher(page);
        while (link.find()) {
            if (link.group(2).startsWith(text + " ")) return JSON.parseObject(link.group(1), String.class);
        }
        throw new AssertionError("no task " + text + " in " + page);
    }

    /** Calls the bridge as the page's JavaScript does, on a thread of its own. */
    private static void invoke(TaskActivity tasks, final String args) throws Exception {
        final Object bridge = shadowOf(tasks.mWebView).getJavascriptInterface("Command");
        final Method invokeCommand = bridge.getClass().getMethod("invokeCommand", String.class);
        invokeCommand.setAccessible(true);
        Thread page = new Thread(() -> {
            try {
                invokeCommand.invoke(bridge, args);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        page.start();
        page.join();
        AppDriver.run(300);
    }

    /** The captcha dialog once its picture has arrived. */
    private static DialogFragment dialog(TaskActivity tasks, String tag) {
        long end = System.currentTimeMillis() + 10000;
        DialogFragment dialog;
        do {
            AppDriver.run(100);
            dialog = (DialogFragment) tasks.getSupportFragmentManager().findFragmentByTag(tag);
        } while ((dialog == null || dialog.getView() == null
                || ((ImageView) dialog.getView().findViewById(R.id.sign_cer_imageview)).getDrawable() == null)
                && System.currentTimeMillis() < end);
        assertNotNull(tag, dialog);
        return dialog;
    }

    /** The cells to tap, found as a user finds them: the four colours under the grid, matched to the grid's cells. */
    private static int[] answer(DialogFragment dialog) {
        GridView grid = (GridView) dialog.getView().findViewById(R.id.sign_imageview);
        int[] cells = new int[grid.getCount()];
        for (int i = 0; i < cells.length; i++) {
            cells[i] = middle(grid.getAdapter().getView(i, null, grid).findViewById(R.id.imageview), 0.5f);
        }
        int[] answer = new int[4];
        for (int k = 0; k < 4; k++) {
            int colour = middle(dialog.getView().findViewById(R.id.sign_cer_imageview), (20 + 40 * k) / 160f);
            for (int i = 0; i < cells.length; i++) {
                if (distance(cells[i], colour) < distance(cells[answer[k]], colour)) answer[k] = i;
            }
        }
        return answer;
    }

    private static int middle(View image, float x) {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
        return bitmap.getPixel((int) (bitmap.getWidth() * x), bitmap.getHeight() / 2);
    }

    private static int distance(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b));
    }

    /** Touches the grid's cells in order on the dialog's window; the fourth touch sends the answer. */
    private static void tap(DialogFragment dialog, int[] cells) {
        GridView grid = (GridView) dialog.getView().findViewById(R.id.sign_imageview);
        for (int cell : cells) AppDriver.tap(grid.getChildAt(cell - grid.getFirstVisiblePosition()));
        AppDriver.run(1500);
    }

    private static String lastToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_content)).getText().toString();
    }
}
