package tv.douyu.view.view;

import android.content.Context;
import android.os.Handler;
import android.widget.FrameLayout;

/**
 * The room's gift board. It keeps the handler that times its gift messages (what 1, 2 and 3).
 */
public class GiftLiveView extends FrameLayout {

    private Handler handler;

    public GiftLiveView(Context context, Handler handler) {
        super(context);
        this.handler = handler;
    }
}
