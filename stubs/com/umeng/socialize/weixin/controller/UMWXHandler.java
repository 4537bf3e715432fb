// Stand-in for UMeng social (com.umeng.socialize, not served): the WeChat platform handler; WeChat counts as installed.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {
    private final String appId;
    private final String appSecret;
    private boolean compressToast = true;

    public UMWXHandler(Context context, String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    /** Nothing to register: the stand-in social service signs in to WeChat without it. */
    public void addToSocialSDK() {
    }

    public void showCompressToast(boolean show) {
        compressToast = show;
    }

    public boolean isClientInstalled() {
        return true;
    }
}
