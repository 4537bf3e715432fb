package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * This login was replaced by a newer one with the same account (ntbi).
 */
public class TicketInvalidBean extends Response implements Serializable {

    public TicketInvalidBean(HashMap<String, String> hashMap) {
        super(hashMap);
        mType = Type.NTBI;
        MessagePack.fillBean(this, hashMap);
    }
}
