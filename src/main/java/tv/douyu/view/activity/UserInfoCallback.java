/*
 * Handles the logged-in user's info. The UserBean is saved through UserInfoManger, and the saved
 * yu_ci value is read back and shown in the face edit widget. The info widget's yuWanWidget is
 * then refreshed. The null checks let this finish after the views were reset; the refresh also
 * needs faceEditWidget to be non-null.
 */
package tv.douyu.view.activity;

import tv.douyu.control.api.LoginCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.LogUtil;
import tv.douyu.model.bean.UserBean;

/**
 * 获取当前登录用户信息回调
 */
class UserInfoCallback extends LoginCallback {

    final PlayerActivity activity;

    UserInfoCallback(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object msg) {
        onUserLoaded((UserBean) msg);
    }

    @Override
    public void onUserLoaded(UserBean user) {
        super.onUserLoaded(user);
        UserInfoManger.getInstance().saveUserInfo(user);
        LogUtil.debug("yu_ci", "getUserInfo" + UserInfoManger.getInstance().getConfigString("yu_ci"));
        if (activity.faceEditWidget != null) {
            activity.faceEditWidget.setYuChi(UserInfoManger.getInstance().getConfigString("yu_ci"));
            if (activity.mUIPlayerInfoWidget != null) {
                activity.mUIPlayerInfoWidget.yuWanWidget.refreshUserInfo();
            }
        }
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        super.onError(errorCode, errorMsg);
    }
}
