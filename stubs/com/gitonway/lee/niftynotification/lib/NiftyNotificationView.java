// Stand-in for NiftyNotification (com.gitonway.lee.niftynotification.lib, not served): shows a message view in a container of the activity for a while, then hides it.
package com.gitonway.lee.niftynotification.lib;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class NiftyNotificationView {

    /** Marks the message views this class puts into a container. */
    private static final Object TAG = new Object();

    private final Activity activity;
    private final CharSequence message;
    private final Effects effect;
    private final int viewGroupId;
    private final Configuration configuration;
    private View.OnClickListener onClickListener;

    private NiftyNotificationView(Activity activity, CharSequence message, Effects effect, int viewGroupId,
                                  Configuration configuration) {
        this.activity = activity;
        this.message = message;
        this.effect = effect;
        this.viewGroupId = viewGroupId;
        this.configuration = configuration;
    }

    /** A notification of message, to be shown in the activity's ViewGroup with id viewGroupId. */
    public static NiftyNotificationView build(Activity activity, CharSequence message, Effects effect, int viewGroupId,
                                          Configuration configuration) {
        return new NiftyNotificationView(activity, message, effect, viewGroupId, configuration);
    }

    /** The listener called when the message is clicked. */
    public NiftyNotificationView setOnClickListener(View.OnClickListener listener) {
        onClickListener = listener;
        return this;
    }

    /** Shows the message; unless repeat, a message still shown in the same container is taken away first. */
    public void show(boolean repeat) {
        final ViewGroup container = (ViewGroup) activity.findViewById(viewGroupId);
        if (!repeat) {
            for (int i = container.getChildCount() - 1; i >= 0; i--) {
                View child = container.getChildAt(i);
                if (child.getTag() == TAG) {
                    child.animate().cancel();
                    container.removeViewAt(i);
                }
            }
        }
        float density = activity.getResources().getDisplayMetrics().density;
        final int height = (int) (configuration.viewHeight * density);
        int padding = (int) (configuration.textPadding * density);
        final TextView view = new TextView(activity);
        view.setTag(TAG);
        view.setText(message);
        view.setTextColor(Color.parseColor(configuration.textColor));
        view.setBackgroundColor(Color.parseColor(configuration.backgroundColor));
        view.setPadding(padding, padding, padding, padding);
        view.setMaxLines(configuration.textLines);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setGravity(configuration.textGravity);
        if (onClickListener != null) {
            view.setOnClickListener(onClickListener);
        }
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        effect.in(view, height, configuration.animDuration);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                effect.out(view, height, configuration.animDuration, new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(view);
                    }
                });
            }
        }, configuration.animDuration + configuration.displayDuration);
    }
}
