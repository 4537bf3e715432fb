package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The room's live status changed (rss): ss "1" is live, anything else is off.
 */
public class LiveStatusBean extends Response implements Serializable {

    private String ss;

    public LiveStatusBean(HashMap<String, String> hashMap) {
        super(hashMap);
        ss = "";
        mType = Type.RSS;
        MessagePack.fillBean(this, hashMap);
    }

    public String getSs() {
        return ss;
    }
}
