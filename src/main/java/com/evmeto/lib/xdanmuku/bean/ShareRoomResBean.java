/*
 * Tags a decoded srres message with its type. With no declared fields, fillBean copies nothing.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The room was shared (srres).
 */
public class ShareRoomResBean extends Response implements Serializable {

    public ShareRoomResBean(HashMap<String, String> hashMap) {
        super(hashMap);
        mType = Type.SRRES;
        MessagePack.fillBean(this, hashMap);
    }
}
