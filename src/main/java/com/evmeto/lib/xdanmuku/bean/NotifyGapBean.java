package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A chat line was sent within the cooldown (notify_cgap): gap is the seconds still to wait.
 */
public class NotifyGapBean extends Response implements Serializable {

    private String gap;

    public NotifyGapBean(HashMap<String, String> hashMap) {
        super(hashMap);
        gap = "";
        mType = Type.NOTIFY_CGAP;
        MessagePack.fillBean(this, hashMap);
    }

    public String getGap() {
        return gap;
    }
}
