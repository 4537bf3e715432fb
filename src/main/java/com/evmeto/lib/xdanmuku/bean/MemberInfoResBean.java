/*
 * Reads a memberinfores message into three strings: gold, yuchi and level. Each is copied from the
 * key of the same name, ignoring case.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The user's balances and level in this room (memberinfores).
 */
public class MemberInfoResBean extends Response implements Serializable {

    private String gold;
    private String yuchi;
    private String level;

    public MemberInfoResBean(HashMap<String, String> hashMap) {
        super(hashMap);
        // The empty defaults survive whenever the message lacks a key. For example, a map with
        // only gold "10" leaves yuchi and level as "".
        gold = "";
        yuchi = "";
        level = "";
        mType = Type.MEMBERINFORES;
        MessagePack.fillBean(this, hashMap);
    }

    public String getGold() {
        return gold;
    }

    public String getYuchi() {
        return yuchi;
    }

    public String getLevel() {
        return level;
    }
}
