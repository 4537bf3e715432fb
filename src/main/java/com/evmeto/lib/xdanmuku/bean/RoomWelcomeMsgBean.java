/*
 * Holds the user shown in a room welcome line. It is built either from a userenter map or from an
 * uenter bean through the setter.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Welcome line for a user entering the room (userenter, or converted from uenter).
 */
public class RoomWelcomeMsgBean extends Response implements Serializable {

    private UserInfoBean userInfo;

    /**
     * Used by MessagePack.toRoomWelcome; userInfo stays null until setUserInfo is called.
     */
    public RoomWelcomeMsgBean() {
        mType = Type.USERENTER;
    }

    public RoomWelcomeMsgBean(HashMap<String, String> hashMap) {
        super(hashMap);
        mType = Type.USERENTER;
        // With no userInfo key in the map, fillBean builds the user from the same flat keys.
        MessagePack.fillBean(this, hashMap);
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }
}
