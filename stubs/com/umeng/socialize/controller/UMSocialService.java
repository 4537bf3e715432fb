// Stand-in for UMeng social (com.umeng.socialize, not served): sign-in answers as a user who accepts, with the fixed identities below; a share reports success.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMediaObject;

/**
 * Answers sign-in at once with the fixed Sina Weibo or WeChat identity below, and an error for
 * other platforms; a share ignores the set content and media and always reports success, whereas
 * UMeng's real service has the user authorize and actually posts.
 */
public class UMSocialService {
    /** The Sina Weibo user who signs in. */
    public static final String SINA_UID = "weibo-user-1";
    public static final String SINA_ACCESS_TOKEN = "weibo-token-1";
    public static final String SINA_SCREEN_NAME = "weibo user 1";

    /** The WeChat user who signs in. */
    public static final String WEIXIN_OPENID = "wx-user-1";
    public static final String WEIXIN_ACCESS_TOKEN = "wx-token-1";
    public static final String WEIXIN_NICKNAME = "wx user 1";

    private final SocializeConfig config = new SocializeConfig();
    private String shareContent;
    private UMediaObject shareMedia;

    UMSocialService() {
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        Bundle value = new Bundle();
        switch (platform) {
            case SINA:
                value.putString("uid", SINA_UID);
                value.putString("access_token", SINA_ACCESS_TOKEN);
                value.putString("screen_name", SINA_SCREEN_NAME);
                break;
            case WEIXIN:
                value.putString("openid", WEIXIN_OPENID);
                value.putString("access_token", WEIXIN_ACCESS_TOKEN);
                value.putString("nickname", WEIXIN_NICKNAME);
                break;
            default:
                listener.onError(new SocializeException("no sign-in for " + platform), platform);
                return;
        }
        listener.onComplete(value, platform);
    }

    public void setShareContent(String content) {
        shareContent = content;
    }

    public void setShareMedia(UMediaObject media) {
        shareMedia = media;
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        listener.onComplete(platform, StatusCode.ST_CODE_SUCCESSED);
    }
}
