// Stand-in for DanmakuFlameMaster's DanmakuGlobalConfig (not served): settings shared by all danmaku views.
package master.flame.danmaku.danmaku.model.android;

public class DanmakuGlobalConfig {

    public static final DanmakuGlobalConfig DEFAULT = new DanmakuGlobalConfig();

    /** 1 is opaque, 0 invisible. */
    private float transparency = 1f;

    public void setDanmakuTransparency(float transparency) {
        this.transparency = transparency;
    }

    public float getDanmakuTransparency() {
        return transparency;
    }
}
