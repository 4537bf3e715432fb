package tv.douyu.control.manager;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.model.bean.Dot;

/**
 * Collects usage dots in SoraApplication.dotList and uploads them once a minute.
 */
public class DotManager {

    private static final long UPLOAD_PERIOD = 60 * 1000;
    private static Timer timer;
    private static Context context;

    /**
     * pt is the time of the action, ot the time the page was opened (both in ms), eventId the
     * "v_*" name of the action, pageId the page, rid the room and extra any further value.
     */
    public static void recordRoomDot(String pt, String ot, String eventId, String pageId, String rid, String extra) {
        List<Dot> dotList = SoraApplication.getInstance().dotList;
        // dotList is created in SoraApplication.onCreate after startUploadTimer.
        if (dotList == null) {
            return;
        }
        dotList.add(new Dot().setPt(pt).setOt(ot).setU(eventId).setP(pageId).setRid(rid).setE(extra)
                .setD().setA().setI().setV());
    }

    public static void startUploadTimer(Context ctx) {
        context = ctx;
        timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                uploadDots();
            }
        }, UPLOAD_PERIOD, UPLOAD_PERIOD);
    }

    public static Timer getTimer() {
        return timer;
    }

    /**
     * Sends the dots collected so far; they go back to the list when sending fails.
     */
    private static void uploadDots() {
        final List<Dot> dotList = SoraApplication.getInstance().dotList;
        if (dotList == null || dotList.isEmpty()) {
            return;
        }
        final List<Dot> sending = new ArrayList<Dot>(dotList);
        dotList.removeAll(sending);
        APIHelper.getInstance().sendPointStat(context, JSON.toJSONString(sending), new DefaultStringCallback() {
            @Override
            public void onError(String code, String msg) {
                dotList.addAll(0, sending);
            }
        });
    }
}
