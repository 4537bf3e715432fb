/*
 * Spinner-style ProgressDialog that shows its own inflated view with a message text. Each show
 * method sets the text, shows the dialog, then replaces the content view. The view is set after
 * show because ProgressDialog builds its own layout when first shown, which would otherwise
 * replace this one.
 */
package tv.douyu.view.dialog;

import air.mobilegametv.douyu.android.R;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class LoadingDialog extends ProgressDialog {

    private TextView msgText;
    private LayoutInflater inflater;
    private View contentView;

    public LoadingDialog(Context context) {
        // Falls back to the shared error_dialog style.
        this(context, R.style.error_dialog);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
        initView(context);
        // A tap outside does not close the dialog, but showMessage makes it cancelable, so the
        // back key still does.
        setCanceledOnTouchOutside(false);
    }

    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        // Inflated once and reused each time a message is shown.
        contentView = inflater.inflate(R.layout.mm_progress_dialog, null);
        msgText = (TextView) contentView.findViewById(R.id.mm_progress_dialog_msg);
    }

    public void showDefaultMessage() {
        showMessage("数据加载中，请稍候......");
    }

    public void showMessageRes(int res) {
        showMessage(getContext().getResources().getString(res));
    }

    public void showMessage(String message) {
        msgText.setText(message);
        // Indeterminate, so the spinner runs without a progress value.
        setIndeterminate(true);
        setCancelable(true);
        show();
        // This must come after show(); the first show builds ProgressDialog's default layout, and
        // this call replaces it.
        setContentView(contentView);
    }
}
