/*
 * Draws the top bar of the video screen: title, back controls, resolution label, follow status,
 * live list button and settings button. Each click or touch goes to the `UIEventListener` as the
 * view id, with that id repeated in `param1`. `show()` and `hide()` act only when the bar's
 * visibility calls for it, and then start a slide animation. The animation listeners report event
 * 5001 when it starts and 6002 when it ends, both tagged with `SOURCE_TOP`. `release()` cuts a
 * running animation short and stops the end listener from changing visibility.
 */
package tv.douyu.view.mediaplay;

import air.mobilegametv.douyu.android.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.Config;

/**
 * 视频播放界面  顶部 banner
 */
public class UIPlayerTopWidget extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {

    private final static String TAG = "ZC_UIPlayerTopWidget";

    private TextView lineText;
    private LinearLayout backLayout, backView;
    private TextView titleText;
    private TextView followText;
    private TextView liveListButton;
    private ImageView configButton;
    private View rootView;

    private Context context;

    private UIEventListener listener;

    private Animation showAnimation;
    private Animation dismissAnimation;

    private boolean released = false;
    private boolean hidden = false;
    private Config config;
    private boolean lineHd;

    public UIPlayerTopWidget(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public UIPlayerTopWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public UIPlayerTopWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflating with `this` as root returns `this`, so `rootView` is the bar itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_player_top_widget, this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The bar's own touch listener only sees touches that no clickable child has handled.
        rootView.setOnTouchListener(this);

        titleText = (TextView) rootView.findViewById(R.id.view_player_topPanel_vedioTitle);
        titleText.setOnClickListener(this);

        backView = (LinearLayout) rootView.findViewById(R.id.back_view);
        backView.setOnClickListener(this);
        backLayout = (LinearLayout) rootView.findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);
        lineText = (TextView) rootView.findViewById(R.id.view_player_line);
        lineText.setOnClickListener(this);
        followText = (TextView) rootView.findViewById(R.id.tv_follow_status);
        followText.setOnClickListener(this);
        liveListButton = (TextView) rootView.findViewById(R.id.live_list_btn);
        liveListButton.setOnClickListener(this);
        configButton = (ImageView) rootView.findViewById(R.id.view_player_config);
        configButton.setOnClickListener(this);

        //动画初始化
        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.top_show);
        dismissAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.top_dismiss);
        dismissAnimation.setAnimationListener(new MyAnimatorListener(true));
        showAnimation.setAnimationListener(new MyAnimatorListener(false));
        // Config is looked up through the application instance rather than through the view's
        // context.
        config = Config.getInstance(SoraApplication.getInstance());
    }

    public void setTitleName(String name) {
        titleText.setText(name);
    }

    /**
     * The value is stored so that `refreshLineName()` can redraw the label later. Config is read
     * again on every call, so a changed resolution setting shows up.
     */
    public void setLineName(boolean lineHd) {
        this.lineHd = lineHd;
        // With `lineHd` false the label is always "超清". With `lineHd` true, state 0 gives "普清",
        // state 1 gives "高清" and any other state gives "超清".
        if (lineHd && Config.getInstance(SoraApplication.getInstance()).getVideoResolutionState() == 0) {
            lineText.setText("普清");
        } else if (lineHd && Config.getInstance(SoraApplication.getInstance()).getVideoResolutionState() == 1) {
            lineText.setText("高清");
        } else {
            lineText.setText("超清");
        }
    }

    public void setFollowStatus(boolean hasCollect) {
        if (hasCollect) {
            followText.setText("已关注");
        } else {
            followText.setText("关注");
        }
    }

    public void updateHeader(boolean useLine2, String name) {
        // `useLine2` is passed as the `lineHd` flag.
        setLineName(useLine2);
        setTitleName(name);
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
        // The bar still counts as VISIBLE while the dismiss animation runs, so `show()` does
        // nothing until the end listener has set GONE.
        if (isHidden()) {
            released = false;
            hidden = false;
            setVisibility(View.VISIBLE);
            startAnimation(showAnimation);
        }
    }

    public void release() {
        released = true;
        // `hidden` is the state asked for last, not the current visibility. If the bar is hiding
        // and dismiss has not ended, it is made visible again.
        if (hidden) {
            if (!dismissAnimation.hasEnded()) {
                clearAnimation();
                hidden = false;
                setVisibility(View.VISIBLE);
            }
        } else {
            // If the bar is showing and the show animation has not ended, it is forced GONE and
            // marked hidden.
            if (!showAnimation.hasEnded()) {
                clearAnimation();
                hidden = true;
                setVisibility(View.GONE);
            }
        }
    }

    public void hide() {
        // A bar that is GONE or INVISIBLE is left alone. It stays VISIBLE until the dismiss
        // animation's end listener runs.
        if (!isHidden()) {
            released = false;
            hidden = true;
            startAnimation(dismissAnimation);
        }
    }

    public boolean isHidden() {
        return getVisibility() != View.VISIBLE;
    }

    public void refreshLineName() {
        setLineName(lineHd);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // `param1` repeats the view id. `param2` is always 0.
            listener.onUIEvent(v.getId(), null, v.getId(), 0);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Called for every motion event of a touch (down, moves and up), so one gesture can send
        // several events.
        if (listener != null) {
            listener.onUIEvent(v.getId(), null, v.getId(), 0);
        }
        // Returning true consumes the touches that reach the bar itself.
        return true;
    }

    public void setListener(UIEventListener listener) {
        this.listener = listener;
    }

    class MyAnimatorListener implements Animation.AnimationListener {

        private boolean hideOnEnd;

        MyAnimatorListener(boolean hideOnEnd) {
            this.hideOnEnd = hideOnEnd;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // Making the bar VISIBLE here lets both animations be drawn, including a dismiss
            // started on a bar that was not visible.
            setVisibility(View.VISIBLE);
            if (listener != null) {
                // `param2` is 1 when the show animation starts and 0 when the dismiss animation
                // starts.
                listener.onUIEvent(5001, null, UIPlayerInfoWidget.SOURCE_TOP, hidden ? 0 : 1);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // After `release()` the end callback neither changes visibility nor reports 6002.
            if (!released) {
                if (hideOnEnd) {
                    setVisibility(View.GONE);
                } else {
                    setVisibility(View.VISIBLE);
                }

                if (listener != null) {
                    listener.onUIEvent(6002, null, UIPlayerInfoWidget.SOURCE_TOP, hidden ? 0 : 1);
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }


}
