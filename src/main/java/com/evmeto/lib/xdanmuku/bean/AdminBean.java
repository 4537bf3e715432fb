/*
 * Tags a decoded setadminres message with its type. The class declares no fields, so the fillBean
 * call copies nothing and only mType, set after super(hashMap), is added.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Admin set or removed in the room (setadminres).
 */
public class AdminBean extends Response implements Serializable {

    public AdminBean(HashMap<String, String> hashMap) {
        super(hashMap);
        mType = Type.SETADMINRES;
        MessagePack.fillBean(this, hashMap);
    }
}
