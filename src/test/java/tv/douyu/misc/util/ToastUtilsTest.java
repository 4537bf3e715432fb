/*
 * Checks that ToastUtils.showToast2 puts its message into the app's own toast layout, reading it
 * back from the latest toast Robolectric recorded.
 */
package tv.douyu.misc.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import air.mobilegametv.douyu.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToastUtilsTest {
    @Test
    public void showsTheMessageInTheAppsToastLayout() {
        new ToastUtils(RuntimeEnvironment.getApplication()).showToast2("hello");
        // The toast carries a custom view, so the message is read from its R.id.toast_content
        // TextView by id.
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_content);
        assertEquals("hello", text.getText().toString());
    }
}
