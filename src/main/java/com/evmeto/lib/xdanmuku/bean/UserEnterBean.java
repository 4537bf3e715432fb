/*
 * Reads an uenter message and keeps only the entering user. MessagePack.toRoomWelcome later turns
 * it into a welcome bean.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A user entered the room (uenter).
 */
public class UserEnterBean extends Response implements Serializable {

    /**
     * Has no default; fillBean builds it from the flat map when no userInfo key is present.
     */
    private UserInfoBean userInfo;

    public UserEnterBean(HashMap<String, String> hashMap) {
        super(hashMap);
        mType = Type.UENTER;
        MessagePack.fillBean(this, hashMap);
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }
}
