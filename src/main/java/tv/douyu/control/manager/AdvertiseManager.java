package tv.douyu.control.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.view.activity.MainActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.ShareActivityActivity;

/**
 * Opens an ad: a link of digits is a room id and opens the player, any other link opens the web
 * page. shown marks a screen opened from the splash ad, whose back goes to MainActivity.
 */
public class AdvertiseManager {

    private static final int NOT_HANDLED = 0;
    private static final int ROOM_OPENED = 1;
    private static final int PAGE_OPENED = 2;

    private static boolean shown;
    private Context context;

    private AdvertiseManager(Context context) {
        this.context = context;
    }

    /**
     * The ad is opened from the given context; shown is kept for the whole process.
     */
    public static AdvertiseManager getInstance(Context context) {
        return new AdvertiseManager(context);
    }

    /**
     * Returns 0 (not handled) for an ad without a link, 1 when a room was opened and 2 for a page.
     */
    public int handleAdvertise(AdvertiseBean advertise) {
        if (advertise == null || TextUtils.isEmpty(advertise.link)) {
            return NOT_HANDLED;
        }
        APIHelper.getInstance().clickAdvertise(context, advertise.id, new DefaultStringCallback());
        Intent intent;
        int result;
        if (TextUtils.isDigitsOnly(advertise.link)) {
            intent = new Intent(context, PlayerActivity.class).putExtra("roomId", advertise.link);
            result = ROOM_OPENED;
        } else {
            intent = new Intent(context, ShareActivityActivity.class).putExtra("advertise", advertise);
            result = PAGE_OPENED;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return result;
    }

    public void setShown(boolean shown) {
        AdvertiseManager.shown = shown;
    }

    public boolean getShown() {
        return shown;
    }

    /**
     * Leaves a screen opened from the splash ad for MainActivity, which is not running yet.
     */
    public void backToMain(Activity activity) {
        shown = false;
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
