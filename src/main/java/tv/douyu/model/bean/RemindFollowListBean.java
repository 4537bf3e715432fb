/*
 * Holds one followed room entry, which fastjson reads from keys such as room_id, owner_avatar,
 * nickname and launch_remind. The room, avatar, nick, owner, game and category setters pass values
 * through TextUtil.escapeText, while the alias and launch_remind setters store values as given.
 * The bean's identity rests on the room id.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.misc.util.TextUtil;

public class RemindFollowListBean implements Serializable {

    /**
     * id, avatar and nick start as empty strings rather than null, so their getters return ""
     * until they are set.
     */
    @JSONField(name = "room_id")
    private String id = "";
    @JSONField(name = "owner_avatar")
    private String avatar = "";
    @JSONField(name = "nickname")
    private String nick = "";
    @JSONField(name = "owner_uid")
    private String owner_uid;
    @JSONField(name = "game_name")
    private String gameName;
    /**
     * Defaults to "0" when cate_id is never set.
     */
    @JSONField(name = "cate_id")
    private String cateID = "0";
    /**
     * umAlias and umAliasType come from the android_alias keys and are stored without escaping.
     */
    @JSONField(name = "android_alias")
    private String umAlias;
    @JSONField(name = "android_alias_type")
    private String umAliasType;
    @JSONField(name = "launch_remind")
    private String launchRemind;

    public void setUmAlias(String umAlias) {
        this.umAlias = umAlias;
    }

    public void setUmAliasType(String umAliasType) {
        this.umAliasType = umAliasType;
    }

    public String getUmAlias() {
        return umAlias;
    }

    public String getUmAliasType() {
        return umAliasType;
    }

    public String getLaunchRemind() {
        return launchRemind;
    }

    public void setLaunchRemind(String launchRemind) {
        this.launchRemind = launchRemind;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String value) {
        this.gameName = TextUtil.escapeText(value);
    }

    public String getOwner_uid() {
        return owner_uid;
    }

    public void setOwner_uid(String value) {
        this.owner_uid = TextUtil.escapeText(value);
    }

    public String getCateID() {
        return cateID;
    }

    public void setCateID(String value) {
        this.cateID = TextUtil.escapeText(value);
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = TextUtil.escapeText(value);
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String value) {
        this.avatar = TextUtil.escapeText(value);
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String value) {
        this.nick = TextUtil.escapeText(value);
    }

    /**
     * Equal when room ids match. A null id on the other bean makes the two unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null) {
            if (o == this) {
                return true;
            } else if ((o instanceof RemindFollowListBean) && ((RemindFollowListBean) o).getId() != null && ((RemindFollowListBean) o).getId().equals(getId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Parses the room id as a decimal int, so "5678" gives 5678; the default empty id, a null
        // id or a non-numeric id throws NumberFormatException, so set a numeric id before putting
        // the bean in a hashed collection.
        return Integer.parseInt(this.getId());
    }
}
