/*
 * Holds one search result as parsed from JSON, with each field bound to its JSON key by
 * @JSONField. Every setter passes its value through TextUtil.escapeText before storing it. Every
 * field starts as null, so a getter returns null for any key missing from the JSON. Identity comes
 * from the room id alone: equals compares id strings, and hashCode parses the id as an int.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.misc.util.TextUtil;

public class SearchBean implements Serializable {
    @JSONField(name = "game_name")
    private String gameName = null;
    @JSONField(name = "game_url")
    private String gameUrl = null;
    @JSONField(name = "url")
    private String url = null;
    @JSONField(name = "owner_uid")
    private String ownerUid = null;
    @JSONField(name = "specific_status")
    private String specificStatus = null;
    @JSONField(name = "specific_catalog")
    private String specificCatalog = null;
    @JSONField(name = "show_time")
    private String showTime = null;
    @JSONField(name = "room_id")
    private String id = null;
    @JSONField(name = "room_name")
    private String name = null;
    @JSONField(name = "nickname")
    private String nick = null;
    @JSONField(name = "online")
    private String online = null;
    @JSONField(name = "room_src")
    private String src = null;
    /**
     * No getter or setter is declared for cateId in this class.
     */
    @JSONField(name = "cate_id")
    private String cateId = null;
    @JSONField(name = "show_status")
    private String showSstatus = null;

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String value) {
        gameName = TextUtil.escapeText(value);
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameUrl(String value) {
        gameUrl = TextUtil.escapeText(value);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String value) {
        url = TextUtil.escapeText(value);
    }

    public String getOwnerUid() {
        return ownerUid;
    }

    public void setOwnerUid(String value) {
        ownerUid = TextUtil.escapeText(value);
    }

    public String getSpecificStatus() {
        return specificStatus;
    }

    public void setSpecificStatus(String value) {
        specificStatus = TextUtil.escapeText(value);
    }

    public String getSpecificCatalog() {
        return specificCatalog;
    }

    public void setSpecificCatalog(String value) {
        specificCatalog = TextUtil.escapeText(value);
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String value) {
        showTime = TextUtil.escapeText(value);
    }

    public String getShowSstatus() {
        return showSstatus;
    }

    public void setShowSstatus(String value) {
        showSstatus = TextUtil.escapeText(value);
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        id = TextUtil.escapeText(value);
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String value) {
        src = TextUtil.escapeText(value);
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        name = TextUtil.escapeText(value);
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String value) {
        nick = TextUtil.escapeText(value);
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String value) {
        online = TextUtil.escapeText(value);
    }

    @Override
    public String toString() {
        // Prints only id, src, name, nick and online for debugging; no other fields are shown.
        return "LiveBean{" + "id='" + id + '\'' + ", src='" + src + '\'' + ", name='" + name + '\'' + ", nick='" + nick + '\'' + ", online='" + online
                + '\'' + ", fans='" + '}';
    }

    /**
     * Compares only id strings. The other bean's id is dereferenced, so it must be non-null for
     * this to return normally.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        if (o == this)
            return true;
        if (!(o instanceof SearchBean))
            return false;
        if (((SearchBean) o).getId().equals(this.getId()))
            return true;
        return false;

    }

    @Override
    public int hashCode() {
        // Requires a decimal int id: "5" hashes to 5. A null id, or a non-numeric one such as
        // "abc", makes Integer.parseInt throw NumberFormatException.
        return Integer.parseInt(getId());
    }
}
