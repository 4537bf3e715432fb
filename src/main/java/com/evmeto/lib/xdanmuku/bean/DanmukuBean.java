/*
 * Holds one message tagged Type.CHATMESSAGE. It has string fields, an optional UserInfoBean and a
 * list of EffectBean entries. Both constructors set Content, resCode, col, cmt and cid to "" and
 * el to an empty list. The map constructor then calls MessagePack.fillBean last, so values it
 * assigns override those defaults. Unlike the chat beans, getColor returns an Android colour int
 * and falls back to a colour the caller supplies. getUserTitle and getUserLever read through
 * userInfo behind a null check.
 */
package com.evmeto.lib.xdanmuku.bean;

import android.graphics.Color;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class DanmukuBean extends Response implements Serializable {
    private String Content;
    private String resCode;
    /**
     * Neither constructor gives this a default, so it is null until something assigns it; the two
     * user getters below check for that.
     */
    private UserInfoBean userInfo;
    /**
     * Also has no default, so it starts null rather than "".
     */
    private String nickName;
    private String col;
    private String cmt;
    private String cid;
    private ArrayList<EffectBean> el;

    public DanmukuBean() {
        Content = "";
        resCode = "";
        col = "";
        cmt = "";
        cid="";
        el = new ArrayList<EffectBean>();
        mType = Type.CHATMESSAGE;
    }

    public DanmukuBean(HashMap<String, String> hashMap){
        super(hashMap);
        Content = "";
        resCode = "";
        col = "";
        cmt = "";
        cid = "";
        el = new ArrayList<EffectBean>();
        mType = Type.CHATMESSAGE;
        MessagePack.fillBean(this,hashMap);
    }

    public String getCmt() {
        return cmt;
    }

    public void setCmt(String cmt) {
        this.cmt = cmt;
    }


    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public String getContent() {
        return Content;
    }

    public String getCol() {
        return col;
    }

    public void setCol(String col) {
        this.col = col;
    }

    public void setContent(String content) {
        this.Content = content;
    }

    public String getResCode() {
        return resCode;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Parses a fixed hex colour for trimmed col "1" to "6". Every other value, "0" and ""
     * included, returns whiteColor unchanged. Example: col "5" gives Color.parseColor("#8A2BE2");
     * col "0" returns whatever int the caller passed.
     */
    public int getColor(int whiteColor) {
        return getCol().trim().equals("1") ? Color.parseColor("#FF0000") :
                getCol().trim().equals("2") ? Color.parseColor("#0000FF")
                        : getCol().trim().equals("3") ? Color.parseColor("#008000")
                        : getCol().trim().equals("4") ? Color.parseColor("#FF7F00")
                        : getCol().trim().equals("5") ? Color.parseColor("#8A2BE2")
                        : getCol().trim().equals("6") ? Color.parseColor("#FF69B4")
                        : whiteColor;
    }

    /**
     * Returns null instead of throwing when userInfo is unset; otherwise it returns UserInfoBean's
     * title.
     */
    public String getUserTitle() {
        UserInfoBean userInfoBean = getUserInfo();
        return userInfoBean == null ? null : userInfoBean.getTitle();
    }

     /**
      * Same null guard as getUserTitle, but reads the level from UserInfoBean.
      */
     public String getUserLever() {
        UserInfoBean userInfoBean = getUserInfo();
        return userInfoBean == null ? null : userInfoBean.getLevel();
    }

    public ArrayList<EffectBean> getEl() {
        return el;
    }

    public void setEl(ArrayList<EffectBean> el) {
        this.el = el;
    }

    @Override
    public String toString() {
        return "DanmukuBean{" +
                "Content='" + Content + '\'' +
                ", resCode='" + resCode + '\'' +
                ", userInfo=" + userInfo +
                ", nickName='" + nickName + '\'' +
                ", col='" + col + '\'' +
                ", cmt='" + cmt + '\'' +
                ", cid='" + cid + '\'' +
                ", el=" + el +
                '}';
    }
}
