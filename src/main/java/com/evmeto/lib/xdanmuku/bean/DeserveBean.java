/*
 * Reads a bc_buy_deserve message into a count, a level and the buying user, all kept as strings or
 * a nested bean.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A user bought the owner cnt deserve gifts of level lev (bc_buy_deserve).
 */
public class DeserveBean extends Response implements Serializable {

    /**
     * When the map has no userInfo key, fillBean builds this bean from the same flat map, so
     * message keys nickname "a" and rg "4" land here.
     */
    private UserInfoBean userInfo;
    private String cnt;
    private String lev;

    public DeserveBean(HashMap<String, String> hashMap) {
        super(hashMap);
        cnt = "";
        lev = "";
        mType = Type.BC_BUY_DESERVE;
        MessagePack.fillBean(this, hashMap);
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public String getCnt() {
        return cnt;
    }

    public String getLev() {
        return lev;
    }
}
