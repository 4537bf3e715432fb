/*
 * Holds the session value that fastjson maps from the "session" field of the JSON it parses.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class AuthorizationLoginBean {

    @JSONField(name = "session")
    private String session;

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }
}
