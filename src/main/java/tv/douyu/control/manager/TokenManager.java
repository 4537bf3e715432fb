package tv.douyu.control.manager;

import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.LogUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.ssobean.SsoTokenBean;

/**
 * Gets a new short token for the long token and saves it. May be called from any thread; only
 * one refresh runs at a time.
 */
public class TokenManager {

    private static final AtomicBoolean refreshing = new AtomicBoolean(false);

    /**
     * Does nothing without a long token or while a refresh is running. callback may be null.
     */
    public void refreshToken(int type, String longToken, final DefaultCallback<SsoTokenBean> callback) {
        if (TextUtils.isEmpty(longToken) || !refreshing.compareAndSet(false, true)) {
            return;
        }
        LogUtil.debug("TokenManager", "refreshToken type: " + type);
        APIHelper.getInstance().getShortToken(longToken, new DefaultCallback<SsoTokenBean>() {
            @Override
            public void onSuccess(SsoTokenBean tokenBean) {
                refreshing.set(false);
                if (tokenBean != null) {
                    UserInfoManger.getInstance().saveSsoToken(tokenBean);
                }
                if (callback != null) {
                    callback.onSuccess(tokenBean);
                }
            }

            @Override
            public void onError(String code, String msg) {
                refreshing.set(false);
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }

    /**
     * Called with the token value of the update check. Refreshes the short token of a signed-in
     * user once its expire_in time (Unix seconds) has passed.
     */
    public void handleToken(int type, String token, DefaultCallback<SsoTokenBean> callback) {
        LogUtil.debug("TokenManager", "handleToken token: " + token);
        UserInfoManger userInfoManger = UserInfoManger.getInstance();
        if (NumberUtils.toLong(userInfoManger.getExpireIn()) <= System.currentTimeMillis() / 1000) {
            refreshToken(type, userInfoManger.getLongToken(), callback);
        }
    }
}
