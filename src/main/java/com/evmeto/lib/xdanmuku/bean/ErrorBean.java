package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * An error from the server or the link (error). type is the channel it came on, set by the
 * client; code is "-1" when the link could not be opened and "-2" when the server dropped it.
 */
public class ErrorBean extends Response implements Serializable {

    private int type;
    private String code;

    public ErrorBean(HashMap<String, String> hashMap) {
        super(hashMap);
        code = "";
        mType = Type.ERROR;
        MessagePack.fillBean(this, hashMap);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "ErrorBean{" + "type=" + type + ", code='" + code + '\'' + '}';
    }
}
