/*
 * Reads a keeplive reply and keeps the room's online count as the raw string from the message.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Keep-alive reply with the room's online count (keeplive).
 */
public class KeepLiveBean extends Response implements Serializable {

    private String online;

    public KeepLiveBean(HashMap<String, String> hashMap) {
        super(hashMap);
        // Defaults to "" so that a reply without an online key gives an empty string, not null,
        // because fillBean skips missing keys.
        online = "";
        mType = Type.KEEPLIVE;
        MessagePack.fillBean(this, hashMap);
    }

    public String getOnline() {
        return online;
    }
}
