/*
 * Reads a donateres message into the donated amount and the giving user. The user is built from
 * the same flat map unless a nested userInfo value is present.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A user in the room gave the owner yuwan (donateres).
 */
public class RcvGiveYuWanMsgBean extends Response implements Serializable {

    private UserInfoBean userInfo;
    private String amount;

    public RcvGiveYuWanMsgBean(HashMap<String, String> hashMap) {
        super(hashMap);
        // amount gets a default but userInfo does not. A nested userInfo value that fails to parse
        // leaves that field null.
        amount = "";
        mType = Type.DONATERES;
        MessagePack.fillBean(this, hashMap);
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public String getAmount() {
        return amount;
    }
}
