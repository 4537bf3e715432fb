/*
 * Holds the chat cooldown and the longest allowed line as strings. They are filled either from a
 * scl message map or field by field through the setters.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Chat cooldown in seconds and the longest chat line allowed (scl, or taken from a chatres).
 */
public class DanmuSendResponseBean extends Response implements Serializable {

    private String cdtime;
    private String maxlength;

    /**
     * Used when the values come from elsewhere, such as a chatres. No map is read, so both fields
     * stay empty until the setters run.
     */
    public DanmuSendResponseBean() {
        cdtime = "";
        maxlength = "";
        mType = Type.SCL;
    }

    public DanmuSendResponseBean(HashMap<String, String> hashMap) {
        super(hashMap);
        // The empty defaults come before fillBean, which skips absent keys. A map holding only
        // cdtime "5" therefore leaves maxlength as "" rather than null.
        cdtime = "";
        maxlength = "";
        mType = Type.SCL;
        MessagePack.fillBean(this, hashMap);
    }

    public String getCdtime() {
        return cdtime;
    }

    public void setCdtime(String cdtime) {
        this.cdtime = cdtime;
    }

    public String getMaxlength() {
        return maxlength;
    }

    public void setMaxlength(String maxlength) {
        this.maxlength = maxlength;
    }

    @Override
    public String toString() {
        return "DanmuSendResponseBean{" + "cdtime='" + cdtime + '\'' + ", maxlength='" + maxlength + '\'' + '}';
    }
}
