package tv.douyu.view.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 礼物动画 Handler，GiftLiveView 通过它把礼物视图放进 gift_rocket_layout
 */
class GiftHandler extends Handler {

    final PlayerActivity activity;

    /**
     * Created with the activity, on the UI thread, so every case runs there.
     */
    GiftHandler(PlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * 1 adds the View in obj to gift_rocket_layout, 2 removes that View, 3 clears the layout.
     * onDestroy removes all three.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                activity.gift_rocket_layout.addView((View) msg.obj);
                break;
            case 2:
                activity.gift_rocket_layout.removeView((View) msg.obj);
                break;
            case 3:
                activity.gift_rocket_layout.removeAllViews();
                break;
            default:
                break;
        }
    }
}
