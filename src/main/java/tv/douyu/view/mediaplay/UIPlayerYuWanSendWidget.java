/*
 * Shows short floating text messages over the player. Each `showSendMessage` call inflates a new
 * item view and anchors it to the bottom of `container`. Over 4 seconds the item moves up by the
 * full real screen height while its alpha fades from 1.0 to 0.2. When the animation ends, the item
 * is removed from `container`, so a burst of calls gives several items rising at once, each on its
 * own timer.
 */
package tv.douyu.view.mediaplay;

import air.mobilegametv.douyu.android.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import tv.douyu.misc.util.DeviceUtils;

/**
 * 直播间发送鱼丸礼物
 */
public class UIPlayerYuWanSendWidget extends FrameLayout {
    private UIEventListener listener;
    private Context context;
    /**
     * Holds every in-flight message item; items are added with `RelativeLayout` params, so this
     * view has to accept them.
     */
    ViewGroup container;

    public UIPlayerYuWanSendWidget(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public UIPlayerYuWanSendWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public UIPlayerYuWanSendWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_player_yuwan_send_widget, this);
        // Looked up once at construction; every later item goes into this same view.
        container = (ViewGroup) findViewById(R.id.send_yuwan_Layout);

    }

    public void setListener(UIEventListener listener) {
        this.listener = listener;
    }
    public void showSendMessage(String text){
        // `addAnimatedItem` appends the new item as the last child, which is why the next line can
        // find it at index `getChildCount() - 1`.
        addAnimatedItem(UIPlayerYuWanSendWidget.this);
        ((TextView) container.getChildAt(container.getChildCount() - 1)).setText(text);
    }
    private void addAnimatedItem(final View parent) {
        // Forces the whole widget visible so the new item can be drawn even if the widget was
        // hidden before.
        setVisibility(VISIBLE);
        TextView item =(TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_player_yuwan_send_widget_item, null);
        RelativeLayout.LayoutParams  lp =new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchoring to the parent bottom gives each item the same starting point before it is
        // translated upward.
        lp.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.addView(item,lp);
        // Example: with a real screen height of 1920 px, the item moves from `translationY` 0 to
        // -1920, carrying it past the top of the screen.
        int sh = DeviceUtils.getRealScreenHeight(getContext());
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(item, "translationY", 0f,-sh),
                ObjectAnimator.ofFloat(item, "alpha", 1.0f, 0.2f));
        // The listener keeps a reference to this item so only this item is removed when its own
        // animation finishes.
        set.addListener(new My12AnimatorListener(item));
        set.setDuration(4000).start();
    }
    class My12AnimatorListener implements Animator.AnimatorListener {
        View view;

        My12AnimatorListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            setVisibility(VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (view != null) {
                // Removal is posted, so it runs after the animator callback returns instead of
                // changing the children during it.
                post(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(view);
                    }
                });

            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }
    }

}
