// Stand-in for UMeng social (com.umeng.socialize, not served): the platforms the app signs in or shares with.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, WEIXIN, WEIXIN_CIRCLE, QZONE, QQ
}
