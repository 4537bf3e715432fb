/*
 * Tags a decoded ncrmc message with its type. It has no fields of its own, so fillBean leaves it
 * unchanged.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Room notice (ncrmc).
 */
public class NcrmcBean extends Response implements Serializable {

    public NcrmcBean(HashMap<String, String> hashMap) {
        super(hashMap);
        mType = Type.NCRMC;
        MessagePack.fillBean(this, hashMap);
    }
}
