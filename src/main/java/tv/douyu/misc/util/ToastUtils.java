/*
 * Shows messages in one reusable, centred Toast with a custom layout. Constructing ToastUtils
 * initialises the enum singleton BUILDER with a context. Every show call then rewrites the same
 * TextView and shows the same Toast, so a newer construction replaces the view for all callers.
 */
package tv.douyu.misc.util;

import air.mobilegametv.douyu.android.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils {

    public ToastUtils(Context context) {
        ToastMsg.BUILDER.init(context);
    }

    public void showToast2(String msg) {
        ToastMsg.BUILDER.showToast(msg, Toast.LENGTH_SHORT);
    }

    public void showToastWithDuration(String msg, int duration) {
        ToastMsg.BUILDER.showToast(msg, duration);
    }

    public void showToastResId(int resId) {
        ToastMsg.BUILDER.showToast(resId, Toast.LENGTH_SHORT);
    }

    /**
     * A single-constant enum, so one Toast is shared by all ToastUtils instances.
     */
    public enum ToastMsg {
        BUILDER;
        private Toast toast;
        private TextView tv;
        private View view;

        /**
         * Must run before either showToast; until then tv and toast are null.
         */
        private void init(Context context) {
            view = LayoutInflater.from(context).inflate(R.layout.view_toast, null);
            tv = (TextView) view.findViewById(R.id.toast_content);
            toast = new Toast(context);
            toast.setView(view);
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        }

        public void showToast(CharSequence msg, int duration) {
            // Null or empty text is ignored, as is resource id 0 below.
            if (!TextUtils.isEmpty(msg)) {
                tv.setText(msg);
                toast.setDuration(duration);
                toast.show();
            }
        }

        public void showToast(int msg, int duration) {
            if (msg != 0) {
                tv.setText(msg);
                toast.setDuration(duration);
                toast.show();
            }
        }

    }
}
