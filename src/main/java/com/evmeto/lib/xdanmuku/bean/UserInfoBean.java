package com.evmeto.lib.xdanmuku.bean;

import java.io.Serializable;

/**
 * The sender of a chat line or the user of a room event. rg is the room role ("5" owner, "2" or
 * "4" room admin) and pg the site role ("5" super admin); the wire keys are the field names.
 */
public class UserInfoBean implements Serializable {

    private String nickname = "";
    private String rg = "";
    private String pg = "";
    private String level = "";
    private String title = "";

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRoomRole() {
        return rg;
    }

    public void setRoomGroup(String roomGroup) {
        this.rg = roomGroup;
    }

    public String getGlobalRole() {
        return pg;
    }

    public void setUserGroup(String userGroup) {
        this.pg = userGroup;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "UserInfoBean{" + "nickname='" + nickname + '\'' + ", rg='" + rg + '\'' + ", pg='" + pg + '\'' + ", level='" + level + '\'' + ", title='" + title + '\'' + '}';
    }
}
