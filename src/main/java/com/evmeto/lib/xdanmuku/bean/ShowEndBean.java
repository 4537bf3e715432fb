/*
 * Tags a decoded showend message with its type. The class declares no fields, so fillBean sets
 * none.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The owner's show ended (showend).
 */
public class ShowEndBean extends Response implements Serializable {

    public ShowEndBean(HashMap<String, String> hashMap) {
        super(hashMap);
        mType = Type.SHOWEND;
        MessagePack.fillBean(this, hashMap);
    }
}
