// Stand-in for DanmakuFlameMaster's BaseDanmaku (not served): one danmaku item, the text and how and when it is drawn.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

    /** Scrolls from the right edge to the left edge. */
    public static final int TYPE_SCROLL_RL = 1;

    public final int type;
    public String text;
    /** Danmaku clock time, in ms, at which the item enters. */
    public long time;
    public int textColor;
    /** 0 draws no shadow. */
    public int textShadowColor;
    /** 0 draws no border. */
    public int borderColor;
    public float textSize;

    public BaseDanmaku(int type) {
        this.type = type;
    }
}
