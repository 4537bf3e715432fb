/*
 * Slides the hot words panel in and out and relays its item clicks to the listener set by the
 * host. Once a dismiss animation ends, the panel goes GONE and a 6003 event is sent with msg1 1500
 * and msg2 0 if the panel was being dismissed, which makes the host hide its bars. hideHotWords
 * animates only after showHotWords has set currentPanel, since that field stays null until then.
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

import tv.douyu.misc.util.LogUtil;

public class UIPlayerLeftWidget extends FrameLayout {
    private static final String TAG = "UIPlayerLeftWidget";

    private UIHotWordsWidget hotWordsWidget;

    private View rootView;
    private Context context;
    private Animation dismissAnimation;
    private Animation showAnimation;
    private MYUILeftListener hotWordListener;
    private UIEventListener eventListener;
    /**
     * Null until the first showHotWords; afterwards it is always the hot words widget.
     */
    private View currentPanel;
    /**
     * Starts true; read when the dismiss animation ends to choose msg2.
     */
    private boolean dismissed = true;
    private boolean hotWordsPending = false;

    public UIPlayerLeftWidget(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public UIPlayerLeftWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public UIPlayerLeftWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_player_left_widget, this);
        hotWordsWidget = (UIHotWordsWidget) rootView.findViewById(R.id.hotWordLayout);
        hotWordListener = new MYUILeftListener();
        hotWordsWidget.setOnHotWordListItemClick(hotWordListener);
        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.left_show);
        dismissAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.left_dismiss);
        dismissAnimation.setAnimationListener(new MyAnimatorListener());

    }

    /**
     * Also highlights the bottom bar's hot word button, which hideHotWords resets.
     */
    public void showHotWords(String cateId,UIPlayerBottomWidget bottomWidget) {
        LogUtil.debug(TAG, "[showHotWordsListView] cateId:" + cateId);
        dismissed = false;
        currentPanel = hotWordsWidget;
        hotWordsWidget.showHotWords(cateId);
        startAnimation(showAnimation);
        bottomWidget.setHotWordTextColor(true);
    }

    /**
     * Counts as hidden unless this widget, a chosen panel and that panel are all visible, so
     * before any show it returns true.
     */
    public boolean isHotWordsHidden() {
        return !(getVisibility() == View.VISIBLE && currentPanel != null && currentPanel.getVisibility() == View.VISIBLE);
    }

    public void hideHotWords(UIPlayerBottomWidget bottomWidget) {
        dismissed = true;
        // Skipped when the panel is already GONE, so a repeated hide does not replay the
        // animation.
        if (currentPanel != null && currentPanel.getVisibility() != View.GONE)
            startAnimation(dismissAnimation);
        // The instanceof test also rules out a null currentPanel.
        if (currentPanel instanceof UIHotWordsWidget)
            bottomWidget.setHotWordTextColor(false);
    }

    public void setListener(UIEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Item clicks from the hot words list go to eventListener, which leads to the host's
     * onUIEvent.
     */
    class MYUILeftListener implements UIEventListener {

        @Override
        public void onUIEvent(int type, Object obj, int msg1, int msg2) {
            if (eventListener != null)
                eventListener.onUIEvent(type, obj, msg1, msg2);
        }
    }

    class MyAnimatorListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        /**
         * Hides the current panel and notifies the listener
         */
        @Override
        public void onAnimationEnd(Animation animation) {
            currentPanel.setVisibility(View.GONE);
            if (eventListener != null)
                eventListener.onUIEvent(6003, null, 1500, dismissed ? 0 : 1);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

    }

}
