// Stand-in for Tencent QQ sign-in (com.tencent.tauth, not served): login answers as a user who accepts, with the fixed identity below.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    /** The QQ user who signs in. */
    public static final String OPENID = "qq-user-1";
    public static final String ACCESS_TOKEN = "qq-token-1";
    public static final String NICKNAME = "qq user 1";
    public static final long EXPIRES_IN = 7776000;

    private final String appId;
    private String accessToken;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Answers onComplete with the login reply (openid, access_token, expires_in, nickname). */
    public void login(Activity activity, String scope, IUiListener listener) {
        JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("openid", OPENID);
            response.put("access_token", ACCESS_TOKEN);
            response.put("expires_in", EXPIRES_IN);
            response.put("nickname", NICKNAME);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        accessToken = ACCESS_TOKEN;
        listener.onComplete(response);
    }

    /** The token of the signed-in user; null before login. */
    public String getAccessToken() {
        return accessToken;
    }
}
