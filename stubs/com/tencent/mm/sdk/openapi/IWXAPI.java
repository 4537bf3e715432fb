// Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served): WeChat counts as installed; a request is taken and never paid.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class IWXAPI {
    private String appId;

    IWXAPI(String appId) {
        this.appId = appId;
    }

    public boolean registerApp(String appId) {
        this.appId = appId;
        return true;
    }

    public boolean isWXAppInstalled() {
        return true;
    }

    public boolean isWXAppSupportAPI() {
        return true;
    }

    /** Taken as sent; the user then leaves WeChat without paying, so no pay result comes back. */
    public boolean sendReq(BaseReq req) {
        return true;
    }
}
