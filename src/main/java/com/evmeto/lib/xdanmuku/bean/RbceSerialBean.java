/*
 * Tags a decoded rbce message with its type. No fields are declared, so the fillBean call copies
 * nothing.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Combo series in the room (rbce).
 */
public class RbceSerialBean extends Response implements Serializable {

    public RbceSerialBean(HashMap<String, String> hashMap) {
        super(hashMap);
        mType = Type.RBCE;
        MessagePack.fillBean(this, hashMap);
    }
}
