// Stand-in for DanmakuFlameMaster's DanmakuFactory (not served): makes danmaku items of a type.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {

    /**
     * Null for a type the stand-in cannot draw; only TYPE_SCROLL_RL is drawn.
     */
    public static BaseDanmaku createDanmaku(int type) {
        if (type != BaseDanmaku.TYPE_SCROLL_RL) {
            return null;
        }
        return new BaseDanmaku(type);
    }
}
