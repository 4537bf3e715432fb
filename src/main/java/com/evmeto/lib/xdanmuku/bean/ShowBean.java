/*
 * Tags a decoded show message with its type. No fields exist here, so fillBean copies nothing.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Show notice (show).
 */
public class ShowBean extends Response implements Serializable {

    public ShowBean(HashMap<String, String> hashMap) {
        super(hashMap);
        mType = Type.SHOW;
        MessagePack.fillBean(this, hashMap);
    }
}
