/*
 * Login error dialog offering two ways forward: recovering the password or logging in through a
 * third party. Each button first dismisses the dialog and then calls the matching EventCallBack
 * method, if a callback was set. onCreate sets the layout and makes the window 30dp narrower than
 * the screen, with its height wrapping the content.
 */
package tv.douyu.view.dialog;

import air.mobilegametv.douyu.android.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import tv.douyu.misc.util.DisPlayUtil;

public class ErrorDialog extends Dialog {

    /**
     * Optional; while it is null, both buttons only dismiss the dialog.
     */
    private EventCallBack eventCallBack;

    public ErrorDialog(Context context) {
        // Uses the error_dialog style unless another theme is passed in.
        super(context, R.style.error_dialog);
    }

    public ErrorDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setEventCallBack(EventCallBack eventCallBack) {
        this.eventCallBack = eventCallBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setContentView(R.layout.error_dialog_view);
        OnClickListener listener = new OnClickListener();
        window.findViewById(R.id.forget_password_btn).setOnClickListener(listener);
        window.findViewById(R.id.third_party_login_btn).setOnClickListener(listener);
        int screenWidth = DisPlayUtil.getScreenWidth(getContext());
        // Example: a 720 px wide screen at density 2.0 gives a window 720 - 60 = 660 px wide.
        window.setLayout(screenWidth-(int)(DisPlayUtil.getDensity(getContext()) * 30.0F),ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private class OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.forget_password_btn:
                    // The dialog is dismissed before the callback runs, so the callback can open
                    // other screens with the dialog already closed.
                    dismiss();
                    if (eventCallBack != null) {
                        eventCallBack.findPassword();
                    }
                    break;
                case R.id.third_party_login_btn:
                    dismiss();
                    if (eventCallBack != null) {
                        eventCallBack.onThirdPartyLogin();
                    }
                    break;
            }
        }
    }

    public interface EventCallBack {
        public void findPassword();

        public void onThirdPartyLogin();
    }
}
