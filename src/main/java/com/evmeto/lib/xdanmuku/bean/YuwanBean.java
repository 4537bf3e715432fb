package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Result of giving yuwan (rdr) or of a gift bought over HTTP (dsgr): yuwan_r "0" is success; gold is the balance left.
 */
public class YuwanBean extends Response implements Serializable {

    private String yuwan_r;
    private String gold;

    public YuwanBean(HashMap<String, String> hashMap) {
        super(hashMap);
        yuwan_r = "";
        gold = "";
        mType = Type.RDR;
        MessagePack.fillBean(this, hashMap);
    }

    public String getYuwan_r() {
        return yuwan_r;
    }

    public String getGold() {
        return gold;
    }
}
