package tv.douyu.control.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import de.greenrobot.event.EventBus;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.RoomBean;
import tv.douyu.view.activity.LoginActivity;
import tv.douyu.view.eventbus.FollowEvent;
import tv.douyu.view.eventbus.FollowingCheckEvent;

/**
 * Follow state of the current room. The screens of one room share an instance; another room
 * gets a new one.
 */
public class FollowManager {

    private static FollowManager instance = null;
    private Context context;
    private RoomBean roomBean;
    private boolean following;

    private FollowManager(RoomBean roomBean) {
        this.roomBean = roomBean;
    }

    public static synchronized FollowManager getInstance(Context context, RoomBean roomBean) {
        if (instance == null || !instance.roomBean.getId().equals(roomBean.getId())) {
            instance = new FollowManager(roomBean);
        }
        instance.roomBean = roomBean;
        instance.context = context;
        return instance;
    }

    public boolean getFollowing() {
        return following;
    }

    /**
     * Asks the server and posts a FollowingCheckEvent with the answer.
     */
    public void checkFollowState() {
        APIHelper.checkFollowing(context, roomBean.getId(), new DefaultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                following = Boolean.TRUE.equals(response);
                EventBus.getDefault().post(new FollowingCheckEvent(following));
            }
        });
    }

    /**
     * Follows or unfollows the room and posts a FollowEvent with the new follower count. Without a
     * signed-in user the login screen opens instead.
     */
    public void onFollowClick() {
        if (!UserInfoManger.getInstance().hasNickname()) {
            Intent intent = new Intent(context, LoginActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return;
        }
        final RoomBean room = roomBean;
        final boolean follow = !following;
        DefaultStringCallback callback = new DefaultStringCallback() {
            @Override
            public void onStringResult(String result) {
                following = follow;
                room.setFans(String.valueOf(Math.max(0, room.getFansCount() + (follow ? 1 : -1))));
                // FollowEvent's second value is what RoomInfoFragment shows as the follower count.
                EventBus.getDefault().post(new FollowEvent(follow, room.getFansCount()));
            }

            @Override
            public void onError(String code, String msg) {
                new ToastUtils(context).showToast2(msg);
            }
        };
        if (follow) {
            APIHelper.addFollowing(context, room.getId(), callback);
        } else {
            APIHelper.delFollowing(context, room.getId(), callback);
        }
    }
}
