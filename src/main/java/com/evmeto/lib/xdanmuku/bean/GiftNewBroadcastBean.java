/*
 * Holds one gift message tagged Type.DGB as fifteen string fields. The constructors default only
 * level, rpid, slt, elt, pg, rg, ic, cm and ct to "". gfid, gfcnt, hits, uid, src_ncnm and dw
 * start null. The map constructor then calls MessagePack.fillBean, so those six stay null unless
 * it assigns them. The rest is plain accessors and a toString over every field.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class GiftNewBroadcastBean extends Response implements Serializable {

    /**
     * These six fields get no default in either constructor and are null until set. Compare them
     * with the constant first, e.g. "1".equals(getGfcnt()), to avoid a NullPointerException.
     */
    private String gfid;
    private String gfcnt;
    private String hits;
    private String uid;
    private String src_ncnm;
    private String dw;
    private String level;
    private String rpid;
    private String slt;
    private String elt;
    private String pg;
    private String rg;
    private String ic;
    private String cm;
    private String ct;

    /**
     * Gives "" only to the nine fields below, sets the type tag, and reads no map.
     */
    public GiftNewBroadcastBean() {
        level = "";
        rpid = "";
        slt = "";
        elt = "";
        pg = "";
        rg = "";
        ic = "";
        cm = "";
        ct = "";
        mType = Type.DGB;
    }

    /**
     * Applies the same nine defaults as the no-argument constructor, then fills from the map.
     */
    public GiftNewBroadcastBean(HashMap<String, String> hashMap) {
        super(hashMap);
        level = "";
        rpid = "";
        slt = "";
        elt = "";
        pg = "";
        rg = "";
        ic = "";
        cm = "";
        ct = "";
        mType = Type.DGB;
        // Last step, so values fillBean assigns are kept over the empty defaults set just above.
        MessagePack.fillBean(this, hashMap);
    }


    public String getIc() {
        return ic;
    }

    public void setIc(String ic) {
        this.ic = ic;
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

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * May return null, since gfid has no default in either constructor.
     */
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

    /**
     * May return null for the same reason; uid is not defaulted either.
     */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSrc_ncnm() {
        return src_ncnm;
    }

    public void setSrc_ncnm(String src_ncnm) {
        this.src_ncnm = src_ncnm;
    }

    public String getDw() {
        return dw;
    }

    public void setDw(String dw) {
        this.dw = dw;
    }

    public String getCm() {
        return cm;
    }

    public void setCm(String cm) {
        this.cm = cm;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }


    /**
     * null fields print as the text null, so a bean from the no-argument constructor shows
     * gfid='null' and uid='null'.
     */
    @Override
    public String toString() {
        return "GiftNewBroadcastBean{" +
                "gfid='" + gfid + '\'' +
                ", gfcnt='" + gfcnt + '\'' +
                ", hits='" + hits + '\'' +
                ", uid='" + uid + '\'' +
                ", src_ncnm='" + src_ncnm + '\'' +
                ", dw='" + dw + '\'' +
                ", level='" + level + '\'' +
                ", rpid='" + rpid + '\'' +
                ", slt='" + slt + '\'' +
                ", elt='" + elt + '\'' +
                ", pg='" + pg + '\'' +
                ", rg='" + rg + '\'' +
                ", ic='" + ic + '\'' +
                ", cm='" + cm + '\'' +
                ", ct='" + ct + '\'' +
                '}';
    }
}
