package tv.douyu;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.ApiServer;
import standin.DanmuServer;
import standin.Store;
import tv.douyu.control.api.LoginCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.model.bean.UserBean;

/** Drives the app as its host does: starts activities that were asked for and runs the main looper. */
public final class AppDriver {
    private static Store store;
    private static ApiServer api;
    private static int apiPort;

    private AppDriver() {}

    /**
     * Starts the stand-in API and danmu servers on loopback (once per class loader) and points the app at them
     * through the api.host setting; call it before the app's classes load (a @BeforeClass).
     */
    public static synchronized Store servers() throws Exception {
        if (store == null) {
            Store started = Store.fromSeed();
            new DanmuServer(started).start();
            api = new ApiServer(started).start();
            System.setProperty(ApiServer.HOST_PROPERTY, api.baseUrl());
            store = started;
        }
        return store;
    }

    /** Stops the API stand-in (every call then fails to connect) or starts it again on its port. */
    public static synchronized void apiDown(boolean down) throws Exception {
        if (down) {
            apiPort = api.port();
            api.stop();
        } else {
            api.start(apiPort);
        }
    }

    /** Signs in through the app's own calls, as the authorization screens do: the sso login, its token, the user info. */
    public static void signIn(String nickname, String passwordMd5) {
        final AtomicReference<Object> done = new AtomicReference<>();
        UserInfoManger.getInstance().ssoLogin(RuntimeEnvironment.getApplication(), nickname, passwordMd5, new LoginCallback() {
            @Override
            public void onUserLoaded(UserBean user) {
                UserInfoManger.getInstance().saveUserInfo(user);
                done.set(user);
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (done.get() == null && System.currentTimeMillis() < end) run(100);
        assertNotNull("sign-in", done.get());
    }

    /** Runs the main looper (and its clock) for about the given real time, letting network callbacks arrive. */
    public static void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(20); } catch (InterruptedException e) { Thread.currentThread().interrupt(); return; }
        } while (System.currentTimeMillis() < end);
    }

    /** Starts the activity the intent names, created, started and resumed. */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity that the app asked for, or null when none was asked for within the given time. */
    public static Intent nextStarted(long millis) {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + millis;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) == null && System.currentTimeMillis() < end) run(100);
        if (next != null && next.getComponent() == null) next.setComponent(next.resolveActivity(app.getPackageManager()));
        return next;
    }

    /** Follows the app from the launcher through each activity it starts, until none is started for quietMillis. */
    public static Activity launch(long quietMillis) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        return follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), quietMillis);
    }

    /** Starts the intent's activity and each one that it starts in turn, until none is started for quietMillis. */
    public static Activity follow(Intent intent, long quietMillis) throws ClassNotFoundException {
        Activity current = null;
        for (int hops = 0; intent != null && hops < 8; hops++) {
            current = start(intent);
            intent = nextStarted(quietMillis);
        }
        return current;
    }

    /** The texts of the shown TextViews (buttons included) under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** A finger's tap on the middle of the view, sent to its window as the screen delivers it (not performClick). */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        run(100);
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
