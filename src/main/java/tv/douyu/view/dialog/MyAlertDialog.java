/*
 * Message dialog with a negative button and an optional positive button. The views are looked up
 * in the constructor, so the message, button texts and visibility can be set before show. Each
 * button dismisses the dialog and then calls the matching EventCallBack method if one is set.
 * onCreate sizes the window by orientation: 60dp narrower than the screen in portrait, half the
 * screen width otherwise.
 */
package tv.douyu.view.dialog;

import air.mobilegametv.douyu.android.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import tv.douyu.misc.util.DisPlayUtil;

public class MyAlertDialog extends Dialog {

    private EventCallBack eventCallBack;

    private TextView msgText;

    private TextView positiveBtn;
    private TextView negativeBtn;
    /**
     * Made visible only by showPositiveText; showButtons leaves its visibility unchanged.
     */
    private View dividerView;

    public MyAlertDialog(Context context) {
        this(context, R.style.error_dialog);
    }

    public MyAlertDialog(Context context, int theme) {
        super(context, theme);
        // The content is set here rather than in onCreate, so the setters work on a dialog that
        // has not been shown yet.
        initView();
    }

    public void setEventCallBack(EventCallBack eventCallBack) {
        this.eventCallBack = eventCallBack;
    }

    public void showPositiveText(String positiveText) {
        dividerView.setVisibility(View.VISIBLE);
        positiveBtn.setVisibility(View.VISIBLE);
        positiveBtn.setText(positiveText);
        // Once a positive button appears, the negative button switches to another background
        // resource.
        negativeBtn.setBackgroundResource(R.drawable.alert_first_negation_btn_bg);
    }

    public void showButtons(){
        // Unlike showPositiveText, this does not touch the divider, the button texts or the
        // negative background.
        positiveBtn.setVisibility(View.VISIBLE);
        negativeBtn.setVisibility(View.VISIBLE);
    }

    public void setMessage(String message) {
        msgText.setText(message);
    }

    /**
     * 设置反向按钮的文字
     * */
    public void setNegativeText(String negativeText) {
        negativeBtn.setText(negativeText);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OnClickListener listener = new OnClickListener();
        positiveBtn.setOnClickListener(listener);
        negativeBtn.setOnClickListener(listener);
        int width = DisPlayUtil.getScreenWidth(getContext());
        int height = DisPlayUtil.getScreenHeight(getContext());
        // Portrait example: width 1080 at density 3.0 gives 1080 - 180 = 900 px. When width is
        // equal or greater, as in landscape, a 1920 px screen gives 960 px.
        if (width < height) {
            getWindow().setLayout(width - (int)(DisPlayUtil.getDensity(getContext()) * 60.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            getWindow().setLayout(DisPlayUtil.getScreenWidth(getContext()) / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void initView() {
        Window window = getWindow();
        window.setContentView(R.layout.alert_dialog_view);
        msgText = (TextView) window.findViewById(R.id.msg_txt);
        dividerView = window.findViewById(R.id.fgx_view);
        positiveBtn = (TextView) window.findViewById(R.id.positive_btn);
        negativeBtn = (TextView) window.findViewById(R.id.negative_btn);
    }

    private class OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.negative_btn:
                    // The dialog is dismissed before the callback, so the callback runs with the
                    // dialog already closing.
                    dismiss();
                    if (eventCallBack != null) {
                        eventCallBack.onNegative();
                    }
                    break;
                case R.id.positive_btn:
                    dismiss();
                    if (eventCallBack != null) {
                        eventCallBack.onPositive();
                    }
                    break;
            }
        }
    }

    public interface EventCallBack {
        public void onPositive();

        public void onNegative();
    }
}
