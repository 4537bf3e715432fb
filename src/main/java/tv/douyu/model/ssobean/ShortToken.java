/*
 * Holds the six values of the short token that comes with a long token, each bound to its JSON key
 * and kept as text. Getters and setters do no checks, so a missing key simply leaves that field
 * null.
 */
package tv.douyu.model.ssobean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The short token part of SsoTokenBean. UserInfoManger.saveSsoToken stores each value under its
 * JSON name.
 */
public class ShortToken {

    /**
     * This uid is a separate copy from UserBean's uid, and nothing in this class keeps the two in
     * step.
     */
    @JSONField(name = "uid")
    private String uid;
    @JSONField(name = "short_token")
    private String shortToken;
    @JSONField(name = "biz_type")
    private String bizType;
    @JSONField(name = "long_token_id")
    private String longTokenId;
    @JSONField(name = "client_type")
    private String clientType;
    /**
     * Text, not a number, so a caller that needs the lifetime must parse it and handle null.
     */
    @JSONField(name = "expire_in")
    private String expireIn;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getShortToken() {
        return shortToken;
    }

    public void setShortToken(String shortToken) {
        this.shortToken = shortToken;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getLongTokenId() {
        return longTokenId;
    }

    public void setLongTokenId(String longTokenId) {
        this.longTokenId = longTokenId;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getExpireIn() {
        return expireIn;
    }

    public void setExpireIn(String expireIn) {
        this.expireIn = expireIn;
    }
}
