/*
 * Tags a decoded upgrade message with its type. With no declared fields, fillBean has nothing to
 * copy.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A user's level rose (upgrade).
 */
public class UpGradeBean extends Response implements Serializable {

    public UpGradeBean(HashMap<String, String> hashMap) {
        super(hashMap);
        mType = Type.UPGRADE;
        MessagePack.fillBean(this, hashMap);
    }
}
