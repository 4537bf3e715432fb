/*
 * Shows the pad_sign_entry layout as a dialog whose sign_time view holds a minutes-and-seconds
 * string followed by the unit text. The caller sets the time through setSeconds before showing it.
 * The string is saved in the instance state and read back when the fragment is recreated.
 * onActivityCreated runs after onCreateView has inflated the layout. It looks up the views, wires
 * both the close view and the info view to dismiss the dialog, sets the width to three fifths of
 * the screen, and then writes the time text.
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
import android.widget.TextView;

public class SignTimePromptFragment extends DialogFragment {
    protected View rootView;
    private LinearLayout closeButton;
    private TextView timeView, infoView;
    private int dialogWidth;
    private TextView titleView, infoTextView;
    /**
     * Holds the formatted time string; it stays null until setSeconds runs or a saved state
     * restores it.
     */
    private String timeText;

    public SignTimePromptFragment() {
    }
    public void setSeconds(long second){
        // Seconds are shown as total minutes and seconds, so 125 gives "02:05" and 3725 gives
        // "62:05".
        timeText = String.format("%02d:%02d", second / 60, second % 60); // 时间格式
    }

    public void setMessage(String s) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key "timeText" must match the one read back in onActivityCreated, or the time is
        // lost on recreation.
        outState.putString("timeText", timeText);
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

        // The no-title feature is requested before any content is set, as Android requires for
        // window features.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.pad_sign_entry, container, false);
        return rootView;
    }

    private void initViews() {
        // Each lookup depends on getView, so initViews must run only after onCreateView has
        // returned the inflated layout.
        closeButton = (LinearLayout) getView().findViewById(R.id.sign_entry_close);
        timeView = (TextView) getView().findViewById(R.id.sign_time);
        infoView = (TextView) getView().findViewById(R.id.info);
        titleView = (TextView) getView().findViewById(R.id.sign_title);
        infoTextView = (TextView) getView().findViewById(R.id.sign_info);
        // Tapping the info view dismisses the dialog in the same way the close button does.
        infoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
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
        float density = getResources().getDisplayMetrics().density;
        if (density < 2.5) {
            dialogWidth = getResources().getDisplayMetrics().widthPixels * 3 / 5;  // 更改Dialog的宽度
        } else if (density >= 2.5) {
            dialogWidth = getResources().getDisplayMetrics().widthPixels * 3 / 5;
        }
        getDialog().getWindow().getAttributes().width = dialogWidth;
        // timeText is set by setSeconds and kept across recreation. If it is still unset here, the
        // time part is left empty.
        if (timeText == null && savedInstanceState != null) {
            timeText = savedInstanceState.getString("timeText");
        }
        // The unit is appended after the time, so setSeconds(125) shows "02:05 分钟".
        timeView.setText(String.format("%s 分钟", timeText == null ? "" : timeText));
    }
}
