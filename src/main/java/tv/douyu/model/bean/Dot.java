/*
 * Builds one record of tracking values through chained setters, each returning this so calls can
 * be strung together. Some setters take caller values, while setD, setA, setI and setV take no
 * argument and read application or user state instead, logging what they store under the POINT
 * tag. A getter returns null for any field whose setter was never called.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.LogUtil;

public class Dot implements Serializable {

    private String userTag;
    private String pageId;
    private String deviceId;
    private String pt;
    private String ot;
    private String appType;
    private String userId;
    private String extra;
    private String version;
    private String rid;

    public String getU() {
        return userTag;
    }

    public Dot setU(String u) {
        this.userTag = u;
        return this;
    }

    public String getP() {
        return pageId;
    }

    public Dot setP(String p) {
        this.pageId = p;
        return this;
    }

    public Dot setD() {
        this.deviceId = SoraApplication.getInstance().getDeviceUuid();
        LogUtil.debug("POINT", "DUID is :" + deviceId);
        return this;
    }

    public String getD() {
        return deviceId;
    }

    /**
     * Keeps at most the first 10 characters, so "123456789012" becomes "1234567890"; a null
     * argument throws NullPointerException from length().
     */
    public Dot setPt(String pt) {
        if (pt.length() > 10) {
            this.pt = pt.substring(0, 10);
        } else {
            this.pt = pt;
        }
        return this;
    }

    public String getPt() {
        return pt;
    }

    /**
     * Applies the same 10-character cut as setPt, with the same failure on null.
     */
    public Dot setOt(String ot) {
        if (ot.length() > 10) {
            this.ot = ot.substring(0, 10);
        } else {
            this.ot = ot;
        }
        return this;
    }

    public String getOt() {
        return ot;
    }

    public Dot setA() {
        this.appType = "androidMobileGame";
        LogUtil.debug("POINT", "A/O is :" + appType);
        return this;
    }

    public String getA() {
        return appType;
    }

    public Dot setI() {
        // The uid config value is used only when the user has a nickname; otherwise the stored id
        // is the string "0".
        userId = UserInfoManger.getInstance().hasNickname() ? UserInfoManger.getInstance().getConfigString("uid") : "0";
        LogUtil.debug("POINT", "UID is :" + userId);
        return this;
    }

    public String getI() {
        return userId;
    }

    public Dot setE(String e) {
        this.extra = e;
        return this;
    }

    public String getE() {
        return extra;
    }

    public String getV() {
        return version;
    }

    public Dot setV() {
        // Prefixes the numeric version code with "v", so version code 42 gives "v42".
        version = "v" + SoraApplication.getInstance().getAppVersionCode();
        return this;
    }

    public String getRid() {
        return rid;
    }

    public Dot setRid(String rid) {
        this.rid = rid;
        return this;
    }
}
