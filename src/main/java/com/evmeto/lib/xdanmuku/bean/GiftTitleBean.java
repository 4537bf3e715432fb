/*
 * Tags a decoded gift_title message with its type. With no declared fields, the fillBean call
 * copies nothing and only mType is set.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Gift title reached at a hit count (gift_title).
 */
public class GiftTitleBean extends Response implements Serializable {

    public GiftTitleBean(HashMap<String, String> hashMap) {
        super(hashMap);
        mType = Type.GIFT_TITLE;
        MessagePack.fillBean(this, hashMap);
    }
}
