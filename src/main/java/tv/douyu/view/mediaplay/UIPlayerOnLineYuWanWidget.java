/*
 * Shows an overlay on the right of the video screen with an image and a text, and only one of them
 * appears at a time. Taps on either child go to the `UIEventListener`, and fast repeat taps are
 * dropped. `show()` and `hide()` set the `isHidden` and `released` flags and start a slide
 * animation. The animation's end listener then sets the final visibility and reports event 6003.
 * `release()` cuts a running animation short and sets `released`, so the end listener then does
 * nothing.
 */
package tv.douyu.view.mediaplay;

import air.mobilegametv.douyu.android.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import tv.douyu.misc.util.CommonUtils;

/**
 * 视频播放界面  右侧 在线鱼丸控件
 */
public class UIPlayerOnLineYuWanWidget extends FrameLayout implements View.OnClickListener {

    private final static String TAG = "ZC_UIPlayerLockWidget";

    private ImageView imageView;
    private TextView awardText;
    private Context context;

    private boolean isHidden = true;
    private boolean released = false;
    private boolean hidden;
    private Animation showAnimation;
    private Animation dismissAnimation;

    private UIEventListener listener;

    public UIPlayerOnLineYuWanWidget(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public UIPlayerOnLineYuWanWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public UIPlayerOnLineYuWanWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_player_online_yuwan_widget, this);
        imageView = (ImageView) findViewById(R.id.player_online_yuwan_image);
        imageView.setOnClickListener(this);
        awardText = (TextView) findViewById(R.id.player_online_yuwan_award);
        awardText.setOnClickListener(this);
        // 动画初始化
        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.right_show);
        dismissAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.right_dismiss);
        // The dismiss listener sets GONE when its animation ends, and the show listener sets
        // VISIBLE. show() also sets VISIBLE before starting, so the animation can run.
        dismissAnimation.setAnimationListener(new MyAnimatorListener(true));
        showAnimation.setAnimationListener(new MyAnimatorListener(false));
    }

    /**
     * Mode 0 shows only the image and mode 1 shows only the text. Any other value hides both
     * children, but this frame keeps its own visibility.
     */
    public void setDisplayMode(int mode) {
        if (mode == 0) {
            imageView.setVisibility(View.VISIBLE);
            awardText.setVisibility(View.GONE);
        } else if (mode == 1) {
            imageView.setVisibility(View.GONE);
            awardText.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
            awardText.setVisibility(View.GONE);
        }
    }

    public void setListener(UIEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The event id is the tapped child's view id, so the listener can tell the image from the
        // text. `CommonUtils.isFastClick()` returning true drops the tap.
        if (listener != null && !CommonUtils.isFastClick()) {
            listener.onUIEvent(v.getId(), null, 0, 0);
        }
    }

    /**
     * 控件显示隐藏
     */
    public void setVisible(boolean visible) {
        if (visible) {
            show();
        } else {
            hide();
        }
    }

    public void show() {
        // `released` is cleared here so that the end listener acts again after an earlier
        // `release()`.
        isHidden = false;
        released = false;
        setVisibility(View.VISIBLE);
        startAnimation(showAnimation);
    }

    public void hide() {
        released = false;
        isHidden = true;
        // The view stays VISIBLE until the dismiss listener sets GONE at the animation's end.
        startAnimation(dismissAnimation);
    }

    public void release() {
        // `released` is set before any change, so the end listener skips its visibility change and
        // its event for the animation being cut.
        released = true;
        if (isHidden) {
            // Hidden with the dismiss animation mid-run means the hide is undone: the widget is
            // shown again and marked not hidden.
            if (dismissAnimation.hasStarted() && !dismissAnimation.hasEnded()) {
                clearAnimation();
                isHidden = false;
                setVisibility(View.VISIBLE);
            }
        } else {
            // Only `hasEnded` is checked, so a show animation that has not ended is cut and the
            // widget goes GONE, and so is one that never started.
            if (!showAnimation.hasEnded()) {
                clearAnimation();
                isHidden = true;
                setVisibility(View.GONE);
            }
        }
    }

    class MyAnimatorListener implements Animation.AnimationListener {

        /**
         * True for the dismiss animation, which ends GONE, and false for the show animation, which
         * ends VISIBLE.
         */
        private boolean hideOnEnd;

        MyAnimatorListener(boolean hideOnEnd) {
            this.hideOnEnd = hideOnEnd;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (!released) {
                if (hideOnEnd) {
                    setVisibility(View.GONE);
                } else {
                    setVisibility(View.VISIBLE);
                }

                if (listener != null) {
                    // `param2` reads `isHidden` when the animation ends, giving 1 if the last call
                    // was `show()` and 0 if it was `hide()`.
                    listener.onUIEvent(6003, null, UIPlayerInfoWidget.SOURCE_LOCK, isHidden ? 0 : 1);
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }


}
