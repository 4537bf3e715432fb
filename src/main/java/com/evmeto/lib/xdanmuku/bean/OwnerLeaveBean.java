/*
 * Tags a decoded al message with its type. The class has no fields, so fillBean copies nothing and
 * only mType is assigned.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The room owner left (al).
 */
public class OwnerLeaveBean extends Response implements Serializable {

    public OwnerLeaveBean(HashMap<String, String> hashMap) {
        super(hashMap);
        mType = Type.AL;
        MessagePack.fillBean(this, hashMap);
    }
}
