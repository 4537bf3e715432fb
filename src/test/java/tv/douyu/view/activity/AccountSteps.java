package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.mobilegametv.douyu.android.R;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import tv.douyu.AppDriver;

/** What a user does on the account screens: types, taps a text, signs in; and what the screens show. */
final class AccountSteps {
    private AccountSteps() {}

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the shown view with this text (or the nearest clickable view holding it). */
    static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        tap(view);
    }

    /** Taps the view or its nearest clickable parent. */
    static void tap(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }

    static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** True when the screen shows this text now (notifications included). */
    static boolean shows(Activity activity, String text) {
        return AppDriver.texts(activity.getWindow().getDecorView()).contains(text);
    }

    /** The text of the last toast (ToastUtils shows its text in a view of its own). */
    static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_content)).getText().toString();
    }

    static Intent loginIntent(Class<?> from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        if (from != null) intent.putExtra("fromActivityName", from.getName());
        return intent;
    }

    /** Launches the app and follows it to MainActivity, past the first-run lead screen. */
    static Activity home() throws Exception {
        Activity screen = AppDriver.launch(5000);
        if (screen instanceof FirstLeadActivity) {
            screen.findViewById(R.id.enter_btn).performClick();
            screen = AppDriver.follow(AppDriver.nextStarted(2000), 5000);
        }
        assertTrue(screen instanceof MainActivity);
        return screen;
    }

    /** Types the name and password on the login screen and signs in; returns the intent of the screen it goes back to. */
    static Intent signIn(Activity login, String name, String password) throws Exception {
        type(login, R.id.user_txt, name);
        type(login, R.id.password_txt, password);
        tap(login, "登录");
        Intent next = AppDriver.nextStarted(8000);
        assertNotNull("login went nowhere", next);
        assertTrue(login.isFinishing());
        return next;
    }

    /**
     * Signs in on LoginActivity as More does for a row that needs an account, and returns the intent of
     * the screen the login goes back to.
     */
    static Intent signIn(String name, String password, Class<? extends Activity> from) throws Exception {
        Intent next = signIn(AppDriver.start(loginIntent(from)), name, password);
        assertEquals(from.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Signs in and opens the profile, as More's user row does. */
    static Activity profileOf(String name, String password) throws Exception {
        return AppDriver.start(signIn(name, password, UserInfoActivity.class));
    }

    /** The activity the screen started for a result, taken off the app's list of started activities. */
    static ShadowActivity.IntentForResult asked(Activity activity) {
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("nothing started for a result", asked);
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return asked;
    }

    /** Runs the asked-for screen's result back into the screen that asked, as the system does on its finish. */
    static void returnResult(Activity parent, ShadowActivity.IntentForResult asked, Activity child) {
        assertTrue("the screen did not finish", child.isFinishing());
        shadowOf(parent).receiveResult(asked.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }
}
