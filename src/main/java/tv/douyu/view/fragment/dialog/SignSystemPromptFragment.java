/*
 * Shows the sign_system_prompt layout in an untitled dialog with the full-screen flag set. The
 * dialog closes on a touch outside it or through its close view. onCreateDialog builds the window,
 * onCreateView inflates the layout, and onActivityCreated runs last. That last step needs the
 * inflated view, so only then are the close view looked up and the dialog width set to three
 * fifths of the screen width.
 */
package tv.douyu.view.fragment.dialog;

import air.mobilegametv.douyu.android.R;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class SignSystemPromptFragment extends DialogFragment {
    protected View rootView;
    private LinearLayout closeButton;
    private int dialogWidth;

    public SignSystemPromptFragment() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.loginDialog);

        // Android requires window features to be requested before content is added, which is why
        // this runs while the dialog is built and before any view exists.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container; the dialog fragment places
        // it in the dialog.
        rootView = inflater.inflate(R.layout.sign_system_prompt, container, false);
        return rootView;
    }

    private void initViews() {
        // getView returns the view built in onCreateView, so this lookup works only after that
        // callback, which is why it runs from onActivityCreated.
        closeButton = (LinearLayout) getView().findViewById(R.id.sign_time_close);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Every density gets three fifths of the screen width, so 1080 px gives 648.
        // Below 1.5 the else branch applies the same width.
        float density = getResources().getDisplayMetrics().density;
        if (density >= 1.5 && density < 2.5) {
            dialogWidth = getResources().getDisplayMetrics().widthPixels * 3 / 5;  // 更改Dialog的宽度
        } else {
            dialogWidth = getResources().getDisplayMetrics().widthPixels * 3 / 5;
        }
        // The width is written directly into the window's current attributes object, after the
        // view and dialog both exist.
        getDialog().getWindow().getAttributes().width = dialogWidth;
    }
}
