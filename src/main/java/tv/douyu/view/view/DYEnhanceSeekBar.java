/*
 * A vertical layout stacks a plain SeekBar above a row of labels, and the inner bar's events are
 * passed to the outer listener with this view as their source. setItems sets the bar's maximum to
 * the item count minus one, so every whole progress value is an item index, and gives each label
 * an equal share of the width. On release the listener hears stop tracking first and then the item
 * the bar rests on.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A seek bar that stops only on its items: progress is the index of the chosen item, and the item
 * names are shown under the bar. Only a drag by the user reports a change; setProgress does not.
 */
public class DYEnhanceSeekBar extends LinearLayout {

    public interface OnEnhanceSeekBarChangeListener {
        void onProgressChanged(DYEnhanceSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(DYEnhanceSeekBar seekBar);

        void onStopTrackingTouch(DYEnhanceSeekBar seekBar);

        /**
         * The item the bar rests on when the user lets go.
         */
        void onProgressSelected(DYEnhanceSeekBar seekBar, int progress);
    }

    private SeekBar seekBar;
    private LinearLayout itemLayout;
    /**
     * May be null; every forwarded event checks it first.
     */
    private OnEnhanceSeekBarChangeListener listener;

    public DYEnhanceSeekBar(Context context) {
        this(context, null);
    }

    public DYEnhanceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        seekBar = new SeekBar(context);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        itemLayout = new LinearLayout(context);
        addView(itemLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // A call to setProgress also reaches this callback, but with fromUser false, so it
                // is filtered out here.
                if (fromUser && listener != null) {
                    listener.onProgressChanged(DYEnhanceSeekBar.this, progress, true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                if (listener != null) {
                    listener.onStartTrackingTouch(DYEnhanceSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (listener != null) {
                    listener.onStopTrackingTouch(DYEnhanceSeekBar.this);
                    // The resting progress is read from the bar at release, after the stop
                    // callback.
                    listener.onProgressSelected(DYEnhanceSeekBar.this, bar.getProgress());
                }
            }
        });
    }

    /**
     * One stop per item, the first at the left end and the last at the right end.
     */
    public void setItems(String[] items) {
        // For example, three items give a maximum of 2 and stops 0, 1 and 2; a single item gives a
        // maximum of 0.
        seekBar.setMax(items.length - 1);
        itemLayout.removeAllViews();
        for (int i = 0; i < items.length; i++) {
            TextView itemText = new TextView(getContext());
            itemText.setText(items[i]);
            itemText.setTextSize(12);
            itemText.setTextColor(Color.GRAY);
            // The outer labels are pushed to the ends to line up with the end stops; with one
            // item, that item is the first one and sits on the left.
            if (i == 0) {
                itemText.setGravity(Gravity.LEFT);
            } else if (i == items.length - 1) {
                itemText.setGravity(Gravity.RIGHT);
            } else {
                itemText.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            // Width 0 with weight 1 gives equal shares: with three labels, each takes a third, and
            // the centred middle label sits at the half point, where stop 1 lies.
            itemLayout.addView(itemText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setThumb(Drawable thumb) {
        seekBar.setThumb(thumb);
    }

    /**
     * ProgressBar clamps the value into 0 to max, so an index past the last item lands on the last
     * stop.
     */
    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    public void setOnEnhanceSeekBarChangeListener(OnEnhanceSeekBarChangeListener listener) {
        this.listener = listener;
    }
}
