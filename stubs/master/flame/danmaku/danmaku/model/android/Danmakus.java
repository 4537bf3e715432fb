// Stand-in for DanmakuFlameMaster's Danmakus (not served): danmaku items kept in the order they were added.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

public class Danmakus implements IDanmakus {

    private final List<BaseDanmaku> items = new ArrayList<BaseDanmaku>();

    @Override
    public void addItem(BaseDanmaku item) {
        items.add(item);
    }

    @Override
    public Iterator<BaseDanmaku> iterator() {
        return items.iterator();
    }
}
