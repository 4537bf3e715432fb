/*
 * Hosts a side panel of three sub-widgets (line change, live list and settings), and only one of
 * them is shown at a time. Each `showX` method hides every panel child, records the chosen one as
 * `currentView`, fills it with data and plays the slide-in animation. `hide()` plays the dismiss
 * animation. Its end listener sets `currentView` GONE and reports event 1000. Events from the
 * sub-widgets pass through `MYUIRightListener` to the listener set with `setListener`, which may
 * be set after `init()`.
 */
package tv.douyu.view.mediaplay;

import air.mobilegametv.douyu.android.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import tv.douyu.misc.util.LogUtil;
import tv.douyu.model.bean.RoomBean;

/**
 * 视频播放界面  右侧 工具
 */
public class UIPlayerRightWidget extends FrameLayout {

    private final static String TAG = "ZC_UIPlayerRightWidget";

    private ViewGroup panel;
    private UILineChangeWidget lineChangeWidget;
    private UILiveListWidget liveListWidget;
    /**
     * Public, so callers can reach the settings sub-widget directly.
     */
    public UIPlaySettingsWidget settingsWidget;

    /**
     * The sub-widget shown last, or null before any `showX` call. Both `isHidden()` and the
     * dismiss end listener depend on it.
     */
    private View currentView;

    private Context context;

    private UIEventListener listener;

    /**
     * Cleared by each `showX` method and set by `hide()`, and read when the dismiss animation
     * ends.
     */
    private boolean hiding = true;

    private Animation showAnimation;
    private Animation dismissAnimation;

    private MYUIRightListener rightListener;

    public UIPlayerRightWidget(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public UIPlayerRightWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public UIPlayerRightWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void init() {
        LayoutInflater.from(context).inflate(R.layout.view_player_right_widget, this);
        panel = (ViewGroup) findViewById(R.id.view_player_RightPanel_main);
        lineChangeWidget = (UILineChangeWidget) findViewById(R.id.lineChangeLayout);
        liveListWidget = (UILiveListWidget) findViewById(R.id.liveListLayout);
        settingsWidget = (UIPlaySettingsWidget) findViewById(R.id.settingsLayout);

        // One relay serves all three sub-widgets. It looks up the outer `listener` on each event,
        // so events still arrive if `setListener` is called after `init()`.
        rightListener = new MYUIRightListener();
        lineChangeWidget.setOnLineChangeListener(rightListener);
        liveListWidget.setOnLiveListItemClick(rightListener);
        settingsWidget.setListener(rightListener);

        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.right_show);
        dismissAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.right_dismiss);
        // Only the dismiss animation has a listener. Showing sets VISIBLE straight away, and the
        // show animation only plays over it.
        dismissAnimation.setAnimationListener(new MyHideAnimatorListener());
    }

    public void showLineChange(boolean isUseLine2, RoomBean roomBean) {
        hiding = false;
        // Every panel child is hidden first, so the sub-widget shown before does not stay visible
        // under the new one.
        resetVisibility();
        currentView = lineChangeWidget;
        setViewVisibility(currentView, View.VISIBLE);
        // The lines are filled after the view is made visible, and before the slide-in starts.
        lineChangeWidget.updateLines(isUseLine2, roomBean);
        startAnimation(showAnimation);
    }

    public void showLiveList(RoomBean roomBean) {
        hiding = false;
        resetVisibility();
        currentView = liveListWidget;
        setViewVisibility(currentView, View.VISIBLE);
        liveListWidget.showRoom(roomBean);
        startAnimation(showAnimation);
    }

    public void showSettings(float volume) {
        hiding = false;
        resetVisibility();
        currentView = settingsWidget;
        setViewVisibility(currentView, View.VISIBLE);
        settingsWidget.initShow(volume);
        startAnimation(showAnimation);
    }

    public void hide() {
        if (!isHidden()) {
            hiding = true;
            // The dismiss animation only starts when a sub-widget is actually visible. This also
            // means `currentView` is not null when the end listener runs.
            if (currentView != null && currentView.getVisibility() == VISIBLE) {
                startAnimation(dismissAnimation);
            }
        }
    }

    public boolean isHidden() {
        // Judged by the current sub-widget and not by this frame. No sub-widget shown yet (null)
        // counts as hidden.
        return currentView == null || (currentView.getVisibility() != View.VISIBLE);
    }

    private void setViewVisibility(View view, int visible) {
        view.setVisibility(visible);
    }

    private void resetVisibility() {
        // Hides only the direct children of the panel. The sub-widgets' own children keep their
        // state.
        int count = panel.getChildCount();
        LogUtil.debug("ZC_", "[resetVisibility] count:" + count);
        for (int i = 0; i < count; i++) {
            panel.getChildAt(i).setVisibility(GONE);
        }
    }

    public void setListener(UIEventListener listener) {
        this.listener = listener;
    }

    class MYUIRightListener implements UIEventListener {

        @Override
        public void onUIEvent(int eventId, Object obj, int param1, int param2) {
            if (listener != null) {
                listener.onUIEvent(eventId, obj, param1, param2);
            }
        }
    }

    class MyHideAnimatorListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Runs only after `hide()` started the dismiss animation, so `currentView` has been
            // set.
            currentView.setVisibility(View.GONE);
            if (listener != null) {
                // `param2` is 0 while `hiding` is still true. It is 1 if a `showX` call cleared
                // `hiding` before this callback ran.
                listener.onUIEvent(1000, null, 0, hiding ? 0 : 1);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

}
