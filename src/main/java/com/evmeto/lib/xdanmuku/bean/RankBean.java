package com.evmeto.lib.xdanmuku.bean;

import java.io.Serializable;

/**
 * One row of a room rank list.
 */
public class RankBean implements Serializable {

    private String name = "";
    private String level = "";

    public String getName() {
        return name;
    }

    public String getLevel() {
        return level;
    }
}
