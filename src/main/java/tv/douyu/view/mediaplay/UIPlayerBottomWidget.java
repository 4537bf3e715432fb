/*
 * Builds the player's bottom bar from view_player_bottom_widget and forwards its clicks, touches
 * and text sends to a UIEventListener as onUIEvent calls. Clicking the send view and using the
 * keyboard's send action both go through sendDanmaku, which hides the keyboard and sends event
 * 1104 with the input text. Every other click is passed on with the clicked view's id. show and
 * hide run enter and exit animations, and MyAnimatorListener sets the final visibility and reports
 * the start and end as events 5003 and 6001 with UIPlayerInfoWidget.SOURCE_BOTTOM. The hidden
 * flag, animationCancelled and the view's real visibility together decide what a running animation
 * leaves behind.
 */
package tv.douyu.view.mediaplay;

import air.mobilegametv.douyu.android.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class UIPlayerBottomWidget extends RelativeLayout implements View.OnClickListener, View.OnTouchListener, TextView.OnEditorActionListener {
    private static final String logTag = "QX_UIPlayerBottomWidget";
    /**
     * Tags set on views in initView so onClick can tell them apart. A click whose tag matches none
     * of the tags compared there falls through to the listener, as hotwordView's does.
     */
    private static String sendTag = "100", hideKeyboardTag = "200", hotwordTag = "300";
    private InputMethodManager inputMethodManager;
    private View container;
    private ImageView playPauseButton, refreshButton;
    private EditText danmakuInput;
    private TextView sendButton;
    private TextView hotwordView;
    private ImageView danmakuToggleButton, yuwanButton, extraButton, dividerLine;
    private Context context;

    private Animation hideAnimation, showAnimation;

    /**
     * 动画被中途结束时为true
     */
    private boolean animationCancelled = false;

    /**
     * Target state of the latest show or hide call. It is set before the animation starts, so
     * while an animation runs it can differ from the actual visibility.
     */
    private boolean hidden = true;

    private UIEventListener listener;

    public UIPlayerBottomWidget(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public UIPlayerBottomWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public UIPlayerBottomWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        container = LayoutInflater.from(this.context).inflate(R.layout.view_player_bottom_widget, this);
        playPauseButton = ((ImageView) container.findViewById(R.id.play_pause));
        playPauseButton.setOnClickListener(this);
        refreshButton = ((ImageView) container.findViewById(R.id.play_refresh));
        refreshButton.setOnClickListener(this);
        danmakuInput = ((EditText) container.findViewById(R.id.view_player_danmakuContent));
        sendButton = (TextView) container.findViewById(R.id.dama_send);
        sendButton.setOnClickListener(this);
        sendButton.setTag(sendTag);

        hotwordView = (TextView) container.findViewById(R.id.hotword);
        hotwordView.setOnClickListener(this);
        hotwordView.setTag(hotwordTag);

        danmakuToggleButton = (ImageView) container.findViewById(R.id.view_player_enableDanmaku);
        danmakuToggleButton.setOnClickListener(this);
        yuwanButton = (ImageView) container.findViewById(R.id.view_player_yuwan_btn);
        yuwanButton.setOnClickListener(this);
        dividerLine = (ImageView) container.findViewById(R.id.line);
        danmakuInput.setOnEditorActionListener(this);
        danmakuInput.setOnTouchListener(this);
        inputMethodManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);

        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_show);
        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_dismiss);

        // One listener per animation. The true flag marks the hide animation, so its end sets
        // GONE.
        hideAnimation.setAnimationListener(new MyAnimatorListener(true));
        showAnimation.setAnimationListener(new MyAnimatorListener(false));
    }

    public String getDanmakuContent() {
        return danmakuInput.getText().toString();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the send action is consumed. Returning false lets the EditText apply its default
        // handling for every other action.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            sendDanmaku();
            return true;
        }

        return false;
    }

    private void sendDanmaku() {
        // Hides the keyboard first. The input is not cleared here, so clearInput has to be called
        // separately once the text has been taken.
        hideKeyboard();
        if (listener != null) {
            listener.onUIEvent(1104, getDanmakuContent(), 0, 0);
        }
    }

    public void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(danmakuInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 显示或隐藏底部菜单
     *
     * @param show
     */
    public void setBottomShown(boolean show) {
        if (show) {
            show();
        } else {
            hide();
        }
    }

    /**
     * 显示底部菜单
     */
    public void show() {
        // isHidden reads the real visibility. During a hide animation the bar therefore still
        // counts as visible, and show does nothing until onAnimationEnd sets GONE.
        if (isHidden()) {
            hidden = false;
            animationCancelled = false;
            startAnimation(showAnimation);
        }
    }

    /**
     * 马上结束正在进行中的动画
     */
    public void finishAnimation() {
        // Marks the animation as cancelled so that a later onAnimationEnd skips its visibility
        // change and event. It then rolls back whichever animation is unfinished: an unfinished
        // hide leaves the bar VISIBLE with hidden false, and an unfinished show leaves it GONE
        // with hidden true.
        animationCancelled = true;
        if (hidden) {
            if (!hideAnimation.hasEnded()) {
                clearAnimation();
                hidden = false;
                setVisibility(VISIBLE);
            }
        } else {
            if (!showAnimation.hasEnded()) {
                clearAnimation();
                hidden = true;
                setVisibility(GONE);
            }
        }
    }

    public void hide() {
        if (!isHidden()) {
            // hidden is set before the animation starts, so onAnimationStart reports 0 as the last
            // argument of its event.
            animationCancelled = false;
            hidden = true;
            startAnimation(hideAnimation);
        }
    }

    public boolean isHidden() {
        return getVisibility() != VISIBLE;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // In initView the touch listener is set only on danmakuInput, so in practice only
        // ACTION_DOWN reaches the listener, with the MotionEvent as the event object. Returning
        // false keeps the EditText's own touch handling, such as taking focus.
        if (v != danmakuInput || event.getAction() == MotionEvent.ACTION_DOWN) {//屏蔽danmakuInput的动作
            if (listener != null) {
                listener.onUIEvent(v.getId(), event, 0, 0);
            }
        }

        return false;
    }

    public void clearInput() {
        danmakuInput.getText().clear();
    }

    public void setListener(UIEventListener listener) {
        this.listener = listener;
    }

    public void setBottomPlaceholder(boolean isVisible) {
    }

    public void setInputEnabled(boolean enabled) {
        danmakuInput.setEnabled(enabled);
    }


    /**
     * Unlike setInputEnabled, this also swaps the hint, hint colour, background colour and divider
     * visibility to match the enabled state.
     */
    public void setSendEditStatus(boolean isEnable) {
        danmakuInput.setEnabled(isEnable);
        if (isEnable) {
            dividerLine.setVisibility(View.VISIBLE);
            danmakuInput.setHint("输入发送弹幕...");
            danmakuInput.setHintTextColor(getResources().getColor(R.color.grey_text));
            danmakuInput.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            dividerLine.setVisibility(View.GONE);
            danmakuInput.setHint("未连接弹幕服务器");
            danmakuInput.setHintTextColor(getResources().getColor(R.color.text_hint_black));
            danmakuInput.setBackgroundColor(getResources().getColor(R.color.text_bg_grey));
        }
    }

    public void setHotWordTextColor(boolean isEnable) {
        if (isEnable) {
            hotwordView.setTextColor(getResources().getColorStateList(R.color.hotword_text_color_open));
        } else {
            hotwordView.setTextColor(getResources().getColorStateList(R.color.hotword_text_color_close));
        }
    }

    public void setPlayPauseIcon(boolean pause) {
        if (pause) {
            playPauseButton.setImageResource(R.drawable.video_player_play);
        } else {
            playPauseButton.setImageResource(R.drawable.video_player_pause);
        }
    }

    public void setDanmakuIcon(boolean enable) {
        if (enable) {
            danmakuToggleButton.setImageResource(R.drawable.pad_play_closedanmu);
        } else {
            danmakuToggleButton.setImageResource(R.drawable.pad_play_opendanmu);
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by tag, not by id. Any other click, such as play, refresh, hotword,
        // danmaku toggle or yuwan, is forwarded with the view's id and a null object.
        if (sendTag.equals(v.getTag())) {
            sendDanmaku();
        } else if (hideKeyboardTag.equals(v.getTag())) {
            inputMethodManager.hideSoftInputFromWindow(danmakuInput.getWindowToken(), 0);
        } else {
            if (listener != null) {
                listener.onUIEvent(v.getId(), null, 0, 0);
            }
        }
    }

    class MyAnimatorListener implements Animation.AnimationListener {

        private boolean dismissing;

        MyAnimatorListener(boolean dismissing) {
            this.dismissing = dismissing;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // Both animations set VISIBLE when they start. The event's last argument is 0 for a
            // hide and 1 for a show, read from hidden.
            setVisibility(VISIBLE);

            if (listener != null) {
                listener.onUIEvent(5003, null, UIPlayerInfoWidget.SOURCE_BOTTOM, hidden ? 0 : 1);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Skipped after finishAnimation, so neither the visibility finishAnimation set nor its
            // silence is overridden by a late end callback.
            if (!animationCancelled) {
                if (dismissing) {
                    setVisibility(GONE);
                } else {
                    setVisibility(VISIBLE);
                }

                if (listener != null) {
                    listener.onUIEvent(6001, null, UIPlayerInfoWidget.SOURCE_BOTTOM, hidden ? 0 : 1);
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
