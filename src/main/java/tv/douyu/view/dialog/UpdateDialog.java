/*
 * Looks up its views once in the constructor, so the setters write straight into them. Both
 * buttons share one listener that switches on the view id. Cancel dismisses; update dismisses
 * unless the update is forced, then tells the callback if one is set. Nothing resets the forced
 * flag once setForceUpdate has run.
 */
package tv.douyu.view.dialog;

import air.mobilegametv.douyu.android.R;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * Offers a new version: its version line, its description, and an update button. A forced update
 * hides the cancel button and keeps the dialog open after the update click.
 */
public class UpdateDialog extends Dialog {

    /**
     * May stay null; the update click checks for that and then only dismisses.
     */
    private EventCallBack eventCallBack;

    private TextView versionInfoText;
    private TextView detailText;
    private TextView cancelBtn;
    private boolean forceUpdate;

    public UpdateDialog(Context context) {
        this(context, R.style.error_dialog);
    }

    public UpdateDialog(Context context, int theme) {
        super(context, theme);
        // Views are looked up in the constructor, so the setters below work before the dialog is
        // shown.
        initView();
    }

    public void setEventCallBack(EventCallBack eventCallBack) {
        this.eventCallBack = eventCallBack;
    }

    public void setVersionInfo(String versionInfo) {
        versionInfoText.setText(versionInfo);
    }

    public void setDetail(String detail) {
        detailText.setText(detail);
    }

    /**
     * Hiding cancel together with the forced flag leaves update as the only button, and it no
     * longer closes the dialog.
     */
    public void setForceUpdate() {
        forceUpdate = true;
        cancelBtn.setVisibility(View.GONE);
    }

    private void initView() {
        Window window = getWindow();
        // The content has to be set before findViewById, or the lookups below find no views.
        window.setContentView(R.layout.update_dialog_view);
        versionInfoText = (TextView) window.findViewById(R.id.version_info_txt);
        detailText = (TextView) window.findViewById(R.id.detail_txt);
        cancelBtn = (TextView) window.findViewById(R.id.cancel_btn);
        OnClickListener listener = new OnClickListener();
        cancelBtn.setOnClickListener(listener);
        window.findViewById(R.id.update_btn).setOnClickListener(listener);
    }

    private class OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel_btn:
                    dismiss();
                    break;
                case R.id.update_btn:
                    // In the normal case the dialog is dismissed before the callback runs; in a
                    // forced update the dialog stays open while the callback runs.
                    if (!forceUpdate) {
                        dismiss();
                    }
                    if (eventCallBack != null) {
                        eventCallBack.onUpdateClick();
                    }
                    break;
            }
        }
    }

    public interface EventCallBack {
        public void onUpdateClick();
    }
}
