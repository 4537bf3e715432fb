/*
 * Reads a ranklist message whose list value is a nested list of maps, each turned into a RankBean.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The room's rank list (ranklist), best first.
 */
public class RankListBean extends Response implements Serializable {

    private ArrayList<RankBean> list;

    public RankListBean(HashMap<String, String> hashMap) {
        super(hashMap);
        // Starts empty, so a message without a list key, or with any malformed item, keeps this
        // empty list. The getter hands out this same list object, not a copy.
        list = new ArrayList<RankBean>();
        mType = Type.RANKLIST;
        MessagePack.fillBean(this, hashMap);
    }

    public List<RankBean> getRankBean() {
        return list;
    }
}
