package com.evmeto.lib.xdanmuku.bean;

import java.io.Serializable;

/**
 * One entry of a chat line's effect list (el).
 */
public class EffectBean implements Serializable {
}
