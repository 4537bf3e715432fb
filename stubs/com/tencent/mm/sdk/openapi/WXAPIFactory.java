// Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served): makes the WeChat API object.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI(appId);
    }
}
