/*
 * Tags a decoded ntmet message with its type. No fields are declared, so the fillBean call has
 * nothing to set.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Notice to this client (ntmet).
 */
public class NtmetBean extends Response implements Serializable {

    public NtmetBean(HashMap<String, String> hashMap) {
        super(hashMap);
        mType = Type.NTMET;
        MessagePack.fillBean(this, hashMap);
    }
}
