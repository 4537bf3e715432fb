package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Gift result for a gift sent by this client (resog).
 */
public class GiftBean extends Response implements Serializable {

    public GiftBean(HashMap<String, String> hashMap) {
        super(hashMap);
        mType = Type.RESOG;
        MessagePack.fillBean(this, hashMap);
    }
}
