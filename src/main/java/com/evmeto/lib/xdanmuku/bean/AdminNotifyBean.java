package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Tells a user that the room owner changed their admin role (adminnotify).
 */
public class AdminNotifyBean extends Response implements Serializable {

    public AdminNotifyBean(HashMap<String, String> hashMap) {
        super(hashMap);
        mType = Type.ADMINNOTIFY;
        MessagePack.fillBean(this, hashMap);
    }
}
