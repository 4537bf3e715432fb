/*
 * Drives a bottom panel that shows the user's two balances and a gift gallery. `setGiftsData`
 * stores the gift list, and `updateYuwan` then refreshes the balance texts from `UserInfoManger`,
 * binds the stored list into the gallery and plays the show animation. For that reason
 * `setGiftsData` has to be called before `updateYuwan` if the gallery should show gifts.
 * `hideView` plays the dismiss animation; when it ends, the panel becomes GONE and event 6004 is
 * sent. Gift taps and button clicks are forwarded to `UIEventListener.onUIEvent`, and they are
 * dropped when no listener is set.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.LogUtil;
import tv.douyu.model.bean.GiftBean;
import tv.douyu.view.view.GridViewGallery;

public class UIPlayerYuWanWidget extends FrameLayout implements View.OnClickListener {
    private TextView yuwanText;
    private TextView yuchiText;
    private TextView rechargeButton;
    private LinearLayout giftLayout;
    private GridViewGallery giftGallery;
    private Animation showAnimation;
    private Animation dismissAnimation;
    /**
     * Kept as given until the next show, when it is passed to the gallery.
     */
    private List<GiftBean> gifts;

    private Context context;
    UIEventListener listener;

    /**
     * Reports a gift tap as `R.id.gift_item`, with the tapped position in the last argument and
     * the gallery's params passed through unchanged.
     */
    GridViewGallery.onGiftImageClickListener giftClickListener = new GridViewGallery.onGiftImageClickListener() {
        @Override
        public void onGiftImageClick(int pos, Object[] params) {
            if (listener != null) {
                listener.onUIEvent(R.id.gift_item, params, 0, pos);
            }
        }
    };

    public UIPlayerYuWanWidget(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public UIPlayerYuWanWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public UIPlayerYuWanWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public void setGiftsData(List<GiftBean> beanList) {
        gifts = beanList;
    }

    /**
     * Binds the `gifts` field set by `setGiftsData`; the gallery also gets the fixed argument 2 as
     * written.
     */
    private void bindGifts(List<GiftBean> data) {
        giftGallery.setOnGiftImageClickListener(giftClickListener);
        giftGallery.setData(context, gifts,2);


    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_player_yuwan_widget, this);
        giftLayout = (LinearLayout) findViewById(R.id.gift_layout);
        giftGallery = (GridViewGallery) findViewById(R.id.hgvg);
        yuwanText = (TextView) findViewById(R.id.yuwan_txt);
        yuchiText = (TextView) findViewById(R.id.yuchi_txt);
        rechargeButton = (TextView) findViewById(R.id.recharge_btn);
        rechargeButton.setOnClickListener(this);

        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_show);
        dismissAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_dismiss);

        // Only the dismiss animation has a listener, so finishing the show animation triggers
        // nothing.
        dismissAnimation.setAnimationListener(new MyHideAnimatorListener());
    }

    public void setGiftVisible(boolean isshow) {
        if (isshow) {
            giftLayout.setVisibility(View.VISIBLE);
        } else {
            giftLayout.setVisibility(View.GONE);

        }
    }

    public void updateYuwan(String yuwan, String id) {
        // `Float.parseFloat` throws on null or non-numeric input, so callers must pass a numeric
        // string.
        float yu = Float.parseFloat(yuwan);
        String text = "";
        if (yu > 10000) {
            // Example: 25000 gives 2.5 followed by 万; values of 10000 or less leave the text
            // empty.
            text = String.format("%.1f万", yu / 10000);

        }
        // The displayed balances are read from `UserInfoManger`, not from the arguments.
        refreshUserInfo();
        showWithAnimation();
    }

    public void refreshUserInfo() {
        LogUtil.debug("getUserInfo2","getUserInfo2"+UserInfoManger.getInstance()
                .getConfigString("yu_ci"));
        // Config key `gold1` feeds the first balance text and `yu_ci` feeds the second.
        yuwanText.setText(UserInfoManger.getInstance().getConfigString("gold1"));
        yuchiText.setText(UserInfoManger.getInstance().getConfigString("yu_ci"));
    }

    public void setListener(UIEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.recharge_btn:
                // The recharge button first hides the gift row, then falls through to the common
                // forwarding below.
                setGiftVisible(false);
                break;
        }
        if (listener != null) {
            // Every click, including recharge, is forwarded with its view id, null params and zero
            // arguments.
            listener.onUIEvent(view.getId(), null, 0, 0);
        }
    }

    private void showWithAnimation() {
        // The panel is made visible before the animation starts, so the animation has something to
        // draw.
        setVisibility(VISIBLE);
        bindGifts(gifts);
        startAnimation(showAnimation);
    }

    public void hideView() {
        LogUtil.debug("ZC_", "hideView:" + getVisibility());
        // Dismissing only from the visible state keeps event 6004 from firing again for a panel
        // that is already hidden.
        if (getVisibility() == VISIBLE) {
            startAnimation(dismissAnimation);
        }
    }

    class MyHideAnimatorListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Setting GONE after the animation lets the panel stay drawn while it slides out.
            setVisibility(GONE);
            if (listener != null) {
                listener.onUIEvent(6004, null, 0, 0);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
