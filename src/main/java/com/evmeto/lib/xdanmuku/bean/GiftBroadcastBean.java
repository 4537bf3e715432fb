/*
 * Holds one gift message tagged Type.DGN, with every field a string except time. Both constructors
 * set seventeen fields to "" and set the type tag. type, pc and ef get no default and start null,
 * and time starts at 0. The map constructor calls MessagePack.fillBean after those defaults, so
 * any value it assigns is kept. The rest is accessors plus a toString that lists all twenty-one
 * fields.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 普通礼物 bean
 */

public class GiftBroadcastBean extends Response implements Serializable {

    /**
     * type, pc and ef are skipped by both constructors, so they hold null until a setter or
     * fillBean assigns them.
     */
    private String type;
    private String pc;
    private String ef;
    private String gfid;
    private String gfcnt;
    private String hits;
    private String sid;
    private String giftname;
    private String src_ncnm;
    private String dw;
    private String lever;
    private String rpid;
    private String slt;
    private String elt;
    private String pg;
    private String rg;
    private String ic;
    /**
     * The only non-string field; as a long it starts at 0 until assigned.
     */
    private long time;
    private String cm;
    private String gt;
    private String ct;

    /**
     * Sets the defaults first and calls fillBean last, so a key it fills replaces the empty
     * default for that field.
     */
    public GiftBroadcastBean(HashMap<String, String> hashMap) {
        super(hashMap);
        gfid = "";
        gfcnt = "";
        hits = "";
        sid = "";
        giftname = "";
        src_ncnm = "";
        dw = "";
        lever = "";
        rpid = "";
        slt = "";
        elt = "";
        pg = "";
        rg = "";
        ic = "";
        cm = "";
        gt = "";
        ct = "";
        mType = Type.DGN;
        MessagePack.fillBean(this, hashMap);
    }

    /**
     * Same defaults as the map constructor but with no fillBean call, so every defaulted string
     * stays "" until a setter runs.
     */
    public GiftBroadcastBean() {
        gfid ="";
        gfcnt = "";
        hits = "";
        sid = "";
        giftname = "";
        src_ncnm = "";
        dw = "";
        lever = "";
        rpid = "";
        slt = "";
        elt = "";
        pg = "";
        rg = "";
        ic = "";
        cm = "";
        gt = "";
        ct = "";
        mType = Type.DGN;
    }

    public String getGt() {
        return gt;
    }

    public void setGt(String gt) {
        this.gt = gt;
    }

    /**
     * May return null on a bean from either constructor, because type has no default.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPc() {
        return pc;
    }

    public void setPc(String pc) {
        this.pc = pc;
    }

    public String getEf() {
        return ef;
    }

    public void setEf(String ef) {
        this.ef = ef;
    }

    /**
     * Returns 0 unless setTime or fillBean has assigned a value.
     */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getRpid() {
        return rpid;
    }

    public void setRpid(String rpid) {
        this.rpid = rpid;
    }

    public String getSlt() {
        return slt;
    }

    public void setSlt(String slt) {
        this.slt = slt;
    }

    public String getElt() {
        return elt;
    }

    public void setElt(String elt) {
        this.elt = elt;
    }

    public String getPg() {
        return pg;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public String getRg() {
        return rg;
    }

    public void setRg(String rg) {
        this.rg = rg;
    }

    public String getLever() {
        return lever;
    }

    public void setLever(String lever) {
        this.lever = lever;
    }

    public String getIc() {
        return ic;
    }

    public void setIc(String ic) {
        this.ic = ic;
    }

    public String getCt() {
        return ct;
    }


    /**
     * null fields print as the text null, for example type='null' on a fresh bean, and time prints
     * as a plain number.
     */
    @Override
    public String toString() {
        return "GiftBroadcastBean{" +
                "type='" + type + '\'' +
                ", pc='" + pc + '\'' +
                ", ef='" + ef + '\'' +
                ", gfid='" + gfid + '\'' +
                ", gfcnt='" + gfcnt + '\'' +
                ", hits='" + hits + '\'' +
                ", sid='" + sid + '\'' +
                ", giftname='" + giftname + '\'' +
                ", src_ncnm='" + src_ncnm + '\'' +
                ", dw='" + dw + '\'' +
                ", lever='" + lever + '\'' +
                ", rpid='" + rpid + '\'' +
                ", slt='" + slt + '\'' +
                ", elt='" + elt + '\'' +
                ", pg='" + pg + '\'' +
                ", rg='" + rg + '\'' +
                ", ic='" + ic + '\'' +
                ", time=" + time +
                ", cm='" + cm + '\'' +
                ", gt='" + gt + '\'' +
                ", ct='" + ct + '\'' +
                '}';
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getGiftname() {
        return giftname;
    }

    public void setGiftname(String giftname) {
        this.giftname = giftname;
    }

    public String getDw() {
        return dw;
    }

    public void setDw(String dw) {
        this.dw = dw;
    }

    public String getGfid() {
        return gfid;
    }

    public void setGfid(String gfid) {
        this.gfid = gfid;
    }

    public String getGfcnt() {
        return gfcnt;
    }

    public void setGfcnt(String gfcnt) {
        this.gfcnt = gfcnt;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSrc_ncnm() {
        return src_ncnm;
    }

    public void setSrc_ncnm(String src_ncnm) {
        this.src_ncnm = src_ncnm;
    }

    public String getCm() {
        return cm;
    }

    public void setCm(String cm) {
        this.cm = cm;
    }
}
