/*
 * Tags a decoded gbmres message with its type. No fields are declared, so the fillBean call copies
 * nothing into it.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Result of a site-wide ban (gbmres).
 */
public class SuperBannResBean extends Response implements Serializable {

    public SuperBannResBean(HashMap<String, String> hashMap) {
        super(hashMap);
        mType = Type.GBMRES;
        MessagePack.fillBean(this, hashMap);
    }
}
