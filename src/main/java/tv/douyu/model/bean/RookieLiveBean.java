/*
 * Extends LiveBean with the owner's uid and an avatar address built from that uid.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import tv.douyu.control.api.APIHelper;
import tv.douyu.misc.util.TextUtil;

public class RookieLiveBean extends LiveBean {

    @JSONField(name = "owner_uid")
    private String owner_uid;

    private String avatar;

    public String getOwner_uid() {
        return owner_uid;
    }

    public void setOwner_uid(String value) {
        this.owner_uid = TextUtil.escapeText(value);
    }

    public String getAvatar() {
        // Rebuilds the address on every call and overwrites avatar; uid 42 gives ucHostUrl +
        // "/avatar.php?uid=42&size=big", and a null uid yields "uid=null".
        avatar = new StringBuilder(APIHelper.ucHostUrl).append("/avatar.php?uid=").append(owner_uid).append("&size=big").toString();
        return avatar;
    }
}
