/*
 * Tags a decoded newblackres message with its type. With no declared fields, fillBean leaves the
 * bean as is and only mType, set after the super call, changes.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Result of a mute or black-list action (newblackres).
 */
public class BlackResBean extends Response implements Serializable {

    public BlackResBean(HashMap<String, String> hashMap) {
        super(hashMap);
        mType = Type.NEWBLACKRES;
        MessagePack.fillBean(this, hashMap);
    }
}
