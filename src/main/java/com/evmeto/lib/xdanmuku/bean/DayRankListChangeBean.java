/*
 * Tags a decoded ul_ranklist message with its type. The class declares no fields, so fillBean has
 * nothing to copy and the bean carries only mType.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The day rank list changed (ul_ranklist).
 */
public class DayRankListChangeBean extends Response implements Serializable {

    public DayRankListChangeBean(HashMap<String, String> hashMap) {
        super(hashMap);
        mType = Type.UL_RANKLIST;
        MessagePack.fillBean(this, hashMap);
    }
}
