/*
 * Holds one chat message as string fields plus a list of EffectBean entries, built either empty or
 * from a key–value map. Both constructors set every string to "" and el to an empty list, then set
 * the inherited mType to Type.CHATMSG. The map constructor also passes itself and the map to
 * MessagePack.fillBean as its last step. getColor turns the col code into a hex colour string. The
 * remaining methods are plain accessors and a toString that prints every field.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ChatMsgBean extends Response implements Serializable {

    private String Content;
    private String nickName;
    private String col;
    private String rg;
    private String pg;
    private String level;
    private String dlv;
    private String dc;
    private String ct;
    private String bestDlv;
    private String gt;
    private String uid;
    private String cid;
    private String ic;
    private String cmt;
    private String danma_uuid;
    private String medalLev;
    /**
     * Starts as an empty list, not null, so a fresh bean can be iterated without a check; setEl
     * can later replace it with any list the caller passes.
     */
    private ArrayList<EffectBean> el;

    /**
     * Leaves every string as "" rather than null, so getColor's trim() and toString work on a bean
     * that was never filled.
     */
    public ChatMsgBean() {
        Content = "";
        nickName = "";
        col = "";
        rg = "";
        pg = "";
        level = "";
        dlv = "";
        dc = "";
        ct = "";
        bestDlv = "";
        gt = "";
        uid = "";
        cid = "";
        ic = "";
        cmt = "";
        danma_uuid = "";
        medalLev = "";
        el = new ArrayList<EffectBean>();
        mType = Type.CHATMSG;
    }

    public ChatMsgBean(HashMap<String, String> hashMap){
        super(hashMap);
        Content = "";
        nickName = "";
        col = "";
        rg = "";
        pg = "";
        level = "";
        dlv = "";
        dc = "";
        ct = "";
        bestDlv = "";
        gt = "";
        uid = "";
        cid = "";
        ic = "";
        cmt = "";
        danma_uuid = "";
        medalLev = "";
        el = new ArrayList<EffectBean>();
        mType = Type.CHATMSG;
        // Runs after the defaults and the type tag, so any value fillBean assigns is not
        // overwritten afterwards; a field it does not assign keeps its "" default.
        MessagePack.fillBean(this,hashMap);
    }

    public String getCmt() {
        return cmt;
    }

    public void setCmt(String cmt) {
        this.cmt = cmt;
    }

    public String getIc() {
        return ic;
    }

    public void setIc(String ic) {
        this.ic = ic;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getGt() {
        return gt;
    }

    public void setGt(String gt) {
        this.gt = gt;
    }

    public String getBestDlv() {
        return bestDlv;
    }

    public void setBestDlv(String bestDlv) {
        this.bestDlv = bestDlv;
    }

    public String getDlv() {
        return dlv;
    }

    public void setDlv(String dlv) {
        this.dlv = dlv;
    }

    public String getDc() {
        return dc;
    }

    public void setDc(String dc) {
        this.dc = dc;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getRg() {
        return rg;
    }

    public void setRg(String rg) {
        this.rg = rg;
    }

    public String getPg() {
        return pg;
    }

    public void setPg(String pg) {
        this.pg = pg;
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

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Compares the trimmed col code: "1" to "6" each give one fixed colour, while "0" and any
     * other value, the empty default included, give "#FFFFFF" when whiteColor is 1 and "#000000"
     * otherwise. Example: col " 4 " trims to "4" and yields "#FF7F00"; col "9" with whiteColor 0
     * yields "#000000".
     */
    public String getColor(int whiteColor) {
        return getCol().trim().equals("0") ? (
                whiteColor == 1 ? "#FFFFFF" : "#000000")
                : getCol().trim().equals("1") ? "#FF0000"
                : getCol().trim().equals("2") ? "#0000FF"
                : getCol().trim().equals("3") ? "#008000"
                : getCol().trim().equals("4") ? "#FF7F00"
                : getCol().trim().equals("5") ? "#8A2BE2"
                : getCol().trim().equals("6") ? "#FF69B4"
                : (whiteColor == 1 ? "#FFFFFF" : "#000000");
    }

    public String getDanma_uuid() {
        return danma_uuid;
    }

    public void setDanma_uuid(String danma_uuid) {
        this.danma_uuid = danma_uuid;
    }


    public String getMedalLev() {
        return medalLev;
    }

    public void setMedalLev(String medalLev) {
        this.medalLev = medalLev;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show up in this
     * bean.
     */
    public ArrayList<EffectBean> getEl() {
        return el;
    }

    public void setEl(ArrayList<EffectBean> el) {
        this.el = el;
    }

    /**
     * el is printed through ArrayList.toString, which calls each EffectBean's own toString.
     */
    @Override
    public String toString() {
        return "ChatMsgBean{" +
                "Content='" + Content + '\'' +
                ", nickName='" + nickName + '\'' +
                ", col='" + col + '\'' +
                ", rg='" + rg + '\'' +
                ", pg='" + pg + '\'' +
                ", level='" + level + '\'' +
                ", dlv='" + dlv + '\'' +
                ", dc='" + dc + '\'' +
                ", ct='" + ct + '\'' +
                ", bestDlv='" + bestDlv + '\'' +
                ", gt='" + gt + '\'' +
                ", uid='" + uid + '\'' +
                ", cid='" + cid + '\'' +
                ", ic='" + ic + '\'' +
                ", cmt='" + cmt + '\'' +
                ", danma_uuid='" + danma_uuid + '\'' +
                ", medalLev='" + medalLev + '\'' +
                ", el=" + el +
                '}';
    }
}
