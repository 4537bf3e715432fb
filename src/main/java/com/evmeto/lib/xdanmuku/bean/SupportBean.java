/*
 * Tags a decoded ruclp message with its type. The class has no fields, so fillBean sets nothing.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Support for the room (ruclp).
 */
public class SupportBean extends Response implements Serializable {

    public SupportBean(HashMap<String, String> hashMap) {
        super(hashMap);
        mType = Type.RUCLP;
        MessagePack.fillBean(this, hashMap);
    }
}
