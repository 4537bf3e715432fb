package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Online-time gift for a viewer (onlinegift).
 */
public class OnlineGiftBean extends Response implements Serializable {

    public OnlineGiftBean(HashMap<String, String> hashMap) {
        super(hashMap);
        mType = Type.ONLINEGIFT;
        MessagePack.fillBean(this, hashMap);
    }
}
