/*
 * Tags a decoded ab message with its type. No fields are declared here, so fillBean copies nothing
 * and only mType is set.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The room owner came back (ab).
 */
public class OwnerComeBackBean extends Response implements Serializable {

    public OwnerComeBackBean(HashMap<String, String> hashMap) {
        super(hashMap);
        mType = Type.AB;
        MessagePack.fillBean(this, hashMap);
    }
}
