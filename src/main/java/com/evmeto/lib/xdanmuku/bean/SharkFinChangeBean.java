/*
 * Reads a gb message and keeps the new yuchi balance as the raw string from the map.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The user's yuchi balance changed (gb).
 */
public class SharkFinChangeBean extends Response implements Serializable {

    private String yuchi;

    public SharkFinChangeBean(HashMap<String, String> hashMap) {
        super(hashMap);
        // This default stays "" when the message carries no yuchi key, since fillBean skips absent
        // values.
        yuchi = "";
        mType = Type.GB;
        MessagePack.fillBean(this, hashMap);
    }

    public String getYuchi() {
        return yuchi;
    }
}
