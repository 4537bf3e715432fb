/*
 * Turns vertical drags into changes to the music volume or to the window brightness, and shows the
 * new level in an overlay. A `GestureDetector` passes taps to a `GestureListener` and sends
 * scrolls to `onScroll`. A scroll that starts in the right third of the long screen side changes
 * volume, and one in the left third changes brightness. Drag distance is divided by the short
 * screen side, so a drag the full height of a landscape screen means plus or minus 100%. The
 * callers pair `applyConfig()`, `saveConfig()` and `restoreSystem()` to load saved levels, keep
 * them, and return to the system levels recorded at apply time.
 */
package tv.douyu.view.mediaplay;

import air.mobilegametv.douyu.android.R;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.Config;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.LogUtil;

/**
 * 视频播放界面  左侧右侧 音量和屏幕亮度
 */
public class UIPlayerVolumeBrightnessWidget extends FrameLayout {

    private final static String TAG = "ZC_UIPlayerVolumeBrightnessWidget";

    /**
     * The `what` code of the message that hides the overlay, used by `resetGesture()` and the
     * handler.
     */
    private static final int MSG_HIDE = 100;

    private GestureDetector gestureDetector;
    private GestureListener gestureListener;

    private Activity activity;
    private Context context;

    /**
     * 音量基准
     */
    private int volumeBase = -1;
    /**
     * 亮度基准
     */
    private float brightnessBase = -1f;

    private View contentView;

    View overlay;

    /**
     * The long and short sides of the real screen, whatever the orientation. `onScroll` uses them
     * for its zones and to scale drags.
     */
    private int maxSize;
    private int minSize;
    private AudioManager audioManager;
    private float maxVolume;

    private float systemBrightness;
    /**
     * Set when the window had no brightness override, so that `restoreSystem()` clears the
     * override instead of setting a value.
     */
    private boolean followSystemBrightness;
    private int systemVolume;

    private boolean defaultScroll;

    private TextView infoText;
    private ImageView bgImage;
    private ImageView percentImage;

    private ImageView fullImage;

    /**
     * Created without a looper, so it posts to the looper of the thread that builds the view.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE:
                    overlay.setVisibility(GONE);
                    break;
            }
        }
    };

    public UIPlayerVolumeBrightnessWidget(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public UIPlayerVolumeBrightnessWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public UIPlayerVolumeBrightnessWidget(Context context, AttributeSet attrs,
                                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // The view's context must be an Activity, or this cast throws.
        activity = (Activity) getContext();

        contentView = LayoutInflater.from(activity).inflate(R.layout.view_player_volume_brightness_widget, null);
        addView(contentView);

        Point surfaceSize = new Point();
        surfaceSize.x = DeviceUtils.getRealScreenWidth(getContext());
        surfaceSize.y = DeviceUtils.getRealScreenHeight(getContext());

        if (surfaceSize.y > surfaceSize.x) {
            maxSize = surfaceSize.y;
            minSize = surfaceSize.x;
        } else {
            maxSize = surfaceSize.x;
            minSize = surfaceSize.y;
        }

        // The overlay is this whole view. It starts GONE and shows only while a level is being
        // changed.
        overlay = this;
        overlay.setVisibility(GONE);

        bgImage = (ImageView) contentView.findViewById(R.id.videoview_operation_bg);
        fullImage = (ImageView) contentView.findViewById(R.id.videoview_operation_full);
        percentImage = (ImageView) contentView.findViewById(R.id.videoview_operation_percent);

        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Held as a float so that the divisions in `adjustVolume` keep their fractions.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        gestureDetector = new GestureDetector(SoraApplication.getInstance(), new MyGestureDetector());

        infoText = (TextView) findViewById(R.id.videoview_info);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setGestureListener(GestureListener listener) {
        this.gestureListener = listener;
    }

    public void setDefaultScroll(boolean defaultScroll) {
        this.defaultScroll = defaultScroll;
    }

    public interface GestureListener {
        boolean onSingleTap(MotionEvent e);

        boolean onDoubleTap2(MotionEvent e);
    }


    public float readScreenBrightness(Context context) {
        ContentResolver cr = context.getContentResolver();
        int nowBrightnessValue = 0;
        try {
            nowBrightnessValue = android.provider.Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS);
            LogUtil.debug("tester", "nowBrightnessValue: " + nowBrightnessValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The system setting runs 0–255 and is scaled to the window's 0–1 range, so 128 gives
        // about 0.502. If the read fails, the result is 0.
        return nowBrightnessValue / 255F;
    }

    public void applyConfig(Config config) {
        // The system levels must be recorded before `setStreamVolume` or `setScreenBrightness`
        // change them, because `restoreSystem()` returns to these values.
        systemVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        systemBrightness = activity.getWindow().getAttributes().screenBrightness;
        LogUtil.debug("tester", "mSystemBrightness1: " + systemBrightness);
        // A negative window brightness means no override is set, so the system brightness setting
        // is read instead.
        if (systemBrightness < 0) {
            followSystemBrightness = true;
            systemBrightness = readScreenBrightness(getContext());
        }
        LogUtil.debug("tester", "mSystemBrightness2: " + systemBrightness);

        int volume = (int) config.getVolume();
        // A negative saved volume means none was saved, so the current system volume is kept.
        if (volume < 0) volume = systemVolume;
        setStreamVolume(volume);

        float brightness = config.getScreenLight();
        LogUtil.debug(TAG, "mSystemVolume:" + systemVolume + ",mSystemBrightness:" + systemBrightness +
                ",v:" + config.getVolume() + ",l:" + brightness);
        if (brightness < 0) brightness = systemBrightness;
        setScreenBrightness(brightness);
    }

    public void saveConfig(Config config) {
        config.setVolume((float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Stores the window brightness as it is now, which is at least 0.01 once
        // `setScreenBrightness` has run.
        config.setScreenLight(activity.getWindow().getAttributes().screenBrightness);
        config.saveSettings();
    }

    public void restoreSystem() {
        setStreamVolume(systemVolume);
        if (followSystemBrightness) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            activity.getWindow().setAttributes(params);
        } else {
            setScreenBrightness(systemBrightness);
        }
    }

    public boolean handleTouch(MotionEvent event) {
        // `ACTION_UP` reaches `resetGesture()` only when the detector does not report the event as
        // handled.
        if (gestureDetector != null && gestureDetector.onTouchEvent(event)) {
            return true;
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                resetGesture();
                break;
        }
        return false;
    }

    public void resetGesture() {
        volumeBase = -1;
        brightnessBase = -1f;
        handler.removeMessages(MSG_HIDE);
        // Any pending hide is cancelled first, so the overlay disappears 500 ms after the last
        // lift.
        handler.sendEmptyMessageDelayed(MSG_HIDE, 500);
    }

    private void adjustVolume(float percent) {
        // Captured once per gesture. `onScroll` passes the total drag since the gesture began, so
        // adding it to a fixed base keeps the change from adding up on each scroll call.
        if (volumeBase < 0) {
            volumeBase = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (volumeBase < 0)
                volumeBase = 0;
        }

        bgImage.setImageResource(R.drawable.vol);
        overlay.setVisibility(View.VISIBLE);

        // Example: `maxVolume` 15, base 5 and `percent` 0.5 give (int) 7.5 = 7, plus 5 = 12. That
        // is then shown as 12/15 = 80%.
        int newVolume = (int) (percent * maxVolume) + volumeBase;
        if (newVolume > maxVolume) {
            newVolume = (int) maxVolume;
        } else if (newVolume < 0) {
            newVolume = 0;
        }
        setStreamVolume(newVolume);
        int volume = (int) ((float) newVolume / maxVolume * 100);
        // A result of 0% swaps the icon to mute and shows "静音" instead of a number.
        if (volume == 0) {
            bgImage.setImageResource(R.drawable.mute);
            infoText.setText("静音");
        } else {
            infoText.setText(volume + "%");
        }
    }

    public void setStreamVolume(int index) {
        if (index > maxVolume) {
            index = (int) maxVolume;
        } else if (index < 0) {
            index = 0;
        }
        // The value is clamped to 0..`maxVolume`. Flags 0 show no system volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
    }

    private void adjustBrightness(float percent) {
        if (brightnessBase < 0) {
            brightnessBase = activity.getWindow().getAttributes().screenBrightness;
            // A base of 0 or below, including the "no override" value, starts the drag from 0.5. A
            // base between 0 and 0.01 is raised to 0.01.
            if (brightnessBase <= 0.00f) {
                brightnessBase = 0.50f;
            } else if (brightnessBase < 0.01f) {
                brightnessBase = 0.01f;
            }
        }

        bgImage.setImageResource(R.drawable.brightness);
        overlay.setVisibility(View.VISIBLE);

        float newBrightness;

        // Example: base 0.5 and a drag down a quarter of the short side (`percent` -0.25) give
        // 0.25, shown as "25%".
        newBrightness = brightnessBase + percent;
        if (newBrightness <= 0) {
            newBrightness = 0.01f;
        } else if (newBrightness > 1) {
            newBrightness = 1f;
        }
        setScreenBrightness(newBrightness);
        infoText.setText((int) (newBrightness * 100) + "%");
    }

    public void setScreenBrightness(float brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = brightness;
        LogUtil.debug("tester", "params.screenBrightness1: " + params.screenBrightness);
        // The window value is clamped to 0.01..1, so this method can never clear the override.
        // `restoreSystem()` clears it directly.
        if (params.screenBrightness > 1.0f) {
            params.screenBrightness = 1.0f;
            LogUtil.debug("tester", "params.screenBrightness2: " + params.screenBrightness);
        } else if (params.screenBrightness < 0.01f) {
            params.screenBrightness = 0.01f;
            LogUtil.debug("tester", "params.screenBrightness3: " + params.screenBrightness);
        }
        LogUtil.debug("tester", "params.screenBrightness4: " + params.screenBrightness);
        activity.getWindow().setAttributes(params);
    }

    private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return gestureListener != null ? gestureListener.onSingleTap(e) : true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return gestureListener != null ? gestureListener.onDoubleTap2(e) : true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // With `defaultScroll` set, scrolls change nothing and the base class decides the
            // result.
            if (defaultScroll) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            if (e1 == null || e2 == null) return true;

            float mOldX = e1.getX(), mOldY = e1.getY();
            int y = (int) e2.getY();

            // Example: a long side of 1920 gives the volume zone from x 1280 and the brightness
            // zone up to x 640. Touches between them change nothing. An upward drag makes `mOldY -
            // y` positive, which raises the level.
            if (mOldX >= maxSize * 2.0 / 3.0) {
                adjustVolume((mOldY - y) / minSize);
            } else if (mOldX <= maxSize / 3.0) {
                adjustBrightness((mOldY - y) / minSize);
            }

            return super.onScroll(e1, e2, distanceX, distanceY);
        }

    }

}
