/*
 * Reads a loginres message into flat string fields for room, user, nickname, room role, site role
 * and the npv flag.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Room login result (loginres). npv "1" means the user must verify a phone number before sending.
 */
public class RoomBean extends Response implements Serializable {

    private String rid;
    private String uid;
    private String nickname;
    private String rg;
    private String pg;
    private String npv;

    public RoomBean(HashMap<String, String> hashMap) {
        super(hashMap);
        // Every field starts as "". After fillBean, any key missing from the message reads as an
        // empty string, never null. For example, with only rid "100" and uid "7" present, nickname
        // through npv stay "".
        rid = "";
        uid = "";
        nickname = "";
        rg = "";
        pg = "";
        npv = "";
        mType = Type.LOGINRES;
        MessagePack.fillBean(this, hashMap);
    }

    public String getRid() {
        return rid;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRg() {
        return rg;
    }

    public String getPg() {
        return pg;
    }

    public String getNpv() {
        return npv;
    }
}
