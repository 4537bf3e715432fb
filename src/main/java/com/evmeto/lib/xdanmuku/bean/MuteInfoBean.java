/*
 * Tags a decoded muteinfo message with its type. The class declares no fields, so fillBean copies
 * nothing into it.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Tells a user they were muted (muteinfo).
 */
public class MuteInfoBean extends Response implements Serializable {

    public MuteInfoBean(HashMap<String, String> hashMap) {
        super(hashMap);
        mType = Type.MUTEINFO;
        MessagePack.fillBean(this, hashMap);
    }
}
