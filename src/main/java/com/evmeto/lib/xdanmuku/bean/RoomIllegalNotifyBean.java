package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The room was found breaking the rules (rii). errorType 1 to 4 picks the notice shown; 0 means no
 * notice has arrived.
 */
public class RoomIllegalNotifyBean extends Response implements Serializable {

    private int errorType;

    public RoomIllegalNotifyBean() {
        mType = Type.RII;
    }

    public RoomIllegalNotifyBean(HashMap<String, String> hashMap) {
        super(hashMap);
        mType = Type.RII;
        MessagePack.fillBean(this, hashMap);
    }

    public int getErrorType() {
        return errorType;
    }
}
