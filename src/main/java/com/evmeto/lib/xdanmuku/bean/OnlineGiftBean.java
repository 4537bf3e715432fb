package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Online-time gift for a viewer (onlinegift): the viewer's next online box, as the box reward
 * answers it: seconds still to watch (lack_time), "0" in ia when no box is left, and the box's
 * level (gift_level).
 */
public class OnlineGiftBean extends Response implements Serializable {

    private String uid;
    private String lack_time;
    private String ia;
    private String gift_level;

    public OnlineGiftBean(HashMap<String, String> hashMap) {
        super(hashMap);
        uid = "";
        lack_time = "0";
        ia = "0";
        gift_level = "";
        mType = Type.ONLINEGIFT;
        MessagePack.fillBean(this, hashMap);
    }

    public String getUid() {
        return uid;
    }

    public String getLack_time() {
        return lack_time;
    }

    public String getIa() {
        return ia;
    }

    public String getGift_level() {
        return gift_level;
    }
}
