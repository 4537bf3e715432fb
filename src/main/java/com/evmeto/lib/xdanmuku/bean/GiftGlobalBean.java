/*
 * Holds one broadcast message tagged Type.SPBC as ten string fields, built empty or from a
 * key–value map. Both constructors set every field to "" and set mType. The map constructor then
 * calls MessagePack.fillBean last, so the values it assigns are kept. shouldShowBroadcast filters
 * on the es code, and getBgl turns a null bgl into "".
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 全站广播
 */

public class GiftGlobalBean extends Response implements Serializable{

    private String sn;
    private String dn;
    private String es;
    private String gn;
    private String drid;
    private String rid;

    public GiftGlobalBean() {
        sn= "";
        dn= "";
        es= "";
        gn= "";
        drid= "";
        rid= "";
        gfid= "";
        eid= "";
        giftUrl="";
        bgl="";
        mType = Type.SPBC;
    }

    public GiftGlobalBean(HashMap<String, String> hashMap) {
        super(hashMap);
        sn= "";
        dn= "";
        es= "";
        gn= "";
        drid= "";
        rid= "";
        gfid= "";
        eid= "";
        giftUrl="";
        bgl="";
        mType = Type.SPBC;
        MessagePack.fillBean(this, hashMap);
    }

    /**
     * 只显示 es 为 1、4、5 的广播
     */
    public boolean shouldShowBroadcast() {
        // Calls equals on the constant, so a null es gives false instead of throwing. The match is
        // exact with no trim, so " 1" is not shown. Example: es "4" gives true and es "2" gives
        // false.
        return "1".equals(es) || "4".equals(es) || "5".equals(es);
    }

    public String getBgl() {
        // A null bgl, possible after setBgl(null), comes back as "" so callers get a non-null
        // string.
        return bgl == null ? "" : bgl;
    }

    public void setBgl(String bgl) {
        this.bgl = bgl;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getGfid() {
        return gfid;
    }

    public void setGfid(String gfid) {
        this.gfid = gfid;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    /**
     * Declared after the methods that use them; field order in the class does not matter, and both
     * constructors still give each of these a "" default.
     */
    private String gfid;
    private String eid;
    private String giftUrl;
    private String bgl;


    public String getDrid() {
        return drid;
    }

    public void setDrid(String drid) {
        this.drid = drid;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getDn() {
        return dn;
    }

    public void setDn(String dn) {
        this.dn = dn;
    }

    public String getEs() {
        return es;
    }

    public void setEs(String es) {
        this.es = es;
    }

    public String getGn() {
        return gn;
    }

    public void setGn(String gn) {
        this.gn = gn;
    }

    @Override
    public String toString() {
        return "GiftGlobalBean{" +
                "sn='" + sn + '\'' +
                ", dn='" + dn + '\'' +
                ", es='" + es + '\'' +
                ", gn='" + gn + '\'' +
                ", drid='" + drid + '\'' +
                ", rid='" + rid + '\'' +
                ", gfid='" + gfid + '\'' +
                ", eid='" + eid + '\'' +
                ", giftUrl='" + giftUrl + '\'' +
                ", bgl='" + bgl + '\'' +
                '}';
    }
}
