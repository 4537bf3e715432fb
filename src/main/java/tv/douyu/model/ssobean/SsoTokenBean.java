package tv.douyu.model.ssobean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Tokens issued by the sign-in calls: the long token and its short token.
 */
public class SsoTokenBean {

    @JSONField(name = "long_token")
    private String longToken;
    @JSONField(name = "short_token")
    private ShortToken shortToken;

    public String getLongToken() {
        return longToken;
    }

    public void setLongToken(String longToken) {
        this.longToken = longToken;
    }

    public ShortToken getShortToken() {
        return shortToken;
    }

    public void setShortToken(ShortToken shortToken) {
        this.shortToken = shortToken;
    }
}
