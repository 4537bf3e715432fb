/*
 * Tags a decoded rankup message with its type. The class declares no fields, so fillBean sets
 * nothing.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A user's rank in the room rose (rankup).
 */
public class RankUpBean extends Response implements Serializable {

    public RankUpBean(HashMap<String, String> hashMap) {
        super(hashMap);
        mType = Type.RANKUP;
        MessagePack.fillBean(this, hashMap);
    }
}
