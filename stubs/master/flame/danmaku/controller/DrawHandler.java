// Stand-in for DanmakuFlameMaster's DrawHandler (not served): only its Callback, which a danmaku view calls when it is prepared and on each clock tick.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {

    public interface Callback {
        void prepared();

        void updateTimer(DanmakuTimer timer);
    }
}
