/*
 * Holds the app's player and danmaku preferences as one process-wide object backed by the
 * SharedPreferences file named Config. getInstance builds it on the first call and fills every
 * persisted field through loadSettings, which gives each missing key a default. It also keeps that
 * first Context for later writes. Setters change memory only, so callers must call saveSettings to
 * write all fields back in one commit. The nested classes hold the int codes that several fields
 * store and that loadSettings uses as defaults.
 */
package tv.douyu.control.api;

import android.content.Context;
import android.content.SharedPreferences;

public class Config {
    /**
     * Created lazily by getInstance and null until its first call.
     */
    protected static Config instance;
    /**
     * Set only by getInstance; saveSettings writes through it, so a Config not obtained from
     * getInstance cannot save.
     */
    protected Context context;

    /**
     * Neither saveSettings nor loadSettings touches this flag, so it lives only in memory and
     * starts false in each new process.
     */
    private boolean startupDone;
    private boolean categoryShowAll;

    /**
     * Holds a VideoResolutionState code (0 to 2), persisted under video_resolution_state.
     */
    private int videoResolutionState;
    /**
     * Holds a VideoLine code (0 to 3), persisted under video_line.
     */
    private int videoLine;

    // 视频的宽高比
    protected int videoAspectRatio = VideoAspectRatio.FILL_PARENT;
    /**
     * Volume and the screen light below both load as -1f when the preference file has no value for
     * them.
     */
    protected float volume;
    protected float screenLight;
    /**
     * Loads as 1, which equals DanmakuDensity.MEDIUM, when no value is saved.
     */
    protected int danmakuDensity;
    protected int danmakuBorderStyle;
    protected int danmakuSize;
    private int danmakuPosition;
    /**
     * The initial 1f matches the default loadSettings uses, so both paths agree before anything is
     * saved.
     */
    protected float danmakuTransparency = 1f;
    /**
     * Changed through setHardDecoder, which also copies the value into initialized.
     */
    protected boolean hardDecoder;
    protected boolean initialized = false;
    protected boolean highQuality;
    protected boolean netWork = false;
    private boolean suspended = false;
    /**
     * Kept as a string; "0" is both the initial value and the load default.
     */
    private String remindStatus = "0";
    private boolean gestureEnabled;
    private boolean autoListLoading = false;
    /**
     * Loads as 15 * 60 * 1000 = 900000 when no value is saved.
     */
    private long suspendTime;

    public boolean isStartupDone() {
        return startupDone;
    }

    public void setStartupDone(boolean startupDone) {
        this.startupDone = startupDone;
    }

    public int getVideoResolutionState() {
        return videoResolutionState;
    }

    public void setVideoResolutionState(int videoResolutionState) {
        this.videoResolutionState = videoResolutionState;
    }

    public int getVideoLine() {
        return videoLine;
    }

    public void setVideoLine(int videoLine) {
        this.videoLine = videoLine;
    }

    /**
     * Restores FIRST line and STANDARD resolution and then writes every field, not just these two,
     * because saveSettings has no partial form.
     */
    public void resetVideoSettings() {
        setVideoLine(VideoLine.FIRST);
        setVideoResolutionState(VideoResolutionState.STANDARD);
        saveSettings();
    }

    public boolean isCategoryShowAll() {
        return categoryShowAll;
    }

    public void setCategoryShowAll(boolean categoryShowAll) {
        this.categoryShowAll = categoryShowAll;
    }

    /**
     * Only the first call's context is used to load and is kept; later calls return the same
     * object whatever context they pass. loadSettings runs before context is assigned, which works
     * because it reads through its own parameter.
     */
    public static Config getInstance(Context context) {
        if (instance == null) {
            instance = new Config().loadSettings(context);
            instance.context = context;
        }
        return instance;
    }

    public boolean isHighQuality() {
        return highQuality;
    }

    public void setHighQuality(boolean highQuality) {
        this.highQuality = highQuality;
    }

    public int getVideoAspectRatio() {
        return videoAspectRatio;
    }

    public void setVideoAspectRatio(int videoAspectRatio) {
        this.videoAspectRatio = videoAspectRatio;
    }

    public void setAutoListLoading(boolean autoListLoading) {
        this.autoListLoading = autoListLoading;
    }

    public boolean isAutoListLoading() {
        return autoListLoading;
    }

    public float getDanmakuTransparency() {
        return danmakuTransparency;
    }

    public void setDanmakuTransparency(float danmakuTransparency) {
        this.danmakuTransparency = danmakuTransparency;
    }

    public float getScreenLight() {
        return screenLight;
    }

    public void setScreenLight(float screenLight) {
        this.screenLight = screenLight;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public int getDanmakuBorderStyle() {
        return danmakuBorderStyle;
    }

    public void setDanmakuBorderStyle(int danmakuBorderStyle) {
        this.danmakuBorderStyle = danmakuBorderStyle;
    }

    public int getDanmakuDensity() {
        return danmakuDensity;
    }

    public void setDanmakuDensity(int danmakuDensity) {
        this.danmakuDensity = danmakuDensity;
    }

    public int getDanmakuSize() {
        return danmakuSize;
    }

    public void setDanmakuSize(int danmakuSize) {
        this.danmakuSize = danmakuSize;
    }

    public boolean isHardDecoder() {
        return hardDecoder;
    }

    /**
     * Because loadSettings calls this, after getInstance initialized equals the saved hard-decoder
     * flag until setInitialized changes it.
     */
    public void setHardDecoder(boolean hardDecoder) {
        this.hardDecoder = hardDecoder;
        setInitialized(hardDecoder);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public boolean isNetWork() {
        return netWork;
    }

    public int getDanmakuPosition() {
        return danmakuPosition;
    }

    public void setDanmakuPosition(int danmakuPosition) {
        this.danmakuPosition = danmakuPosition;
    }

    public boolean isGestureEnabled() {
        return gestureEnabled;
    }

    public void setGestureEnabled(boolean gestureEnabled) {
        this.gestureEnabled = gestureEnabled;
    }

    public void setNetWork(boolean netWork) {
        this.netWork = netWork;
    }

    public boolean isSuspended() {
        return suspended;
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    public long getSuspendTime() {
        return suspendTime;
    }

    public void setSuspendTime(long suspendTime) {
        this.suspendTime = suspendTime;
    }

    public String getRemindStatus() {
        return remindStatus;
    }

    public void setRemindStatus(String remindStatus) {
        this.remindStatus = remindStatus;
    }

    /**
     * Puts every persisted field into one editor and commits it, which on Android writes
     * synchronously on the calling thread. Each key must match the one loadSettings reads, for
     * example hard decoding uses IsHardDecoder2 in both places.
     */
    public void saveSettings() {
        context.getSharedPreferences("Config", Context.MODE_PRIVATE).edit()
                .putFloat("ScreenLight", getScreenLight())
                .putFloat("Volume", getVolume())
                .putFloat("DanmakuTransparency", getDanmakuTransparency())
                .putInt("DanmakuDensity", getDanmakuDensity())
                .putInt("DanmakuBorderStyle", getDanmakuBorderStyle())
                .putInt("DanmakuSize", getDanmakuSize())
                .putInt("DanmakuPosition", getDanmakuPosition())
                .putInt("VideoAspectRatio", getVideoAspectRatio())
                .putBoolean("IsHardDecoder2", isHardDecoder())
                .putBoolean("IsHighQuality", isHighQuality())
                .putBoolean("IsNetWork", isNetWork())
                .putBoolean("GestureEnabled", isGestureEnabled())
                .putBoolean("AutoListLoading", isAutoListLoading())
                .putBoolean("category_show_all", isCategoryShowAll())
                .putInt("video_resolution_state", getVideoResolutionState())
                .putInt("video_line", getVideoLine())
                .putBoolean("IsSuspendOn", isSuspended())
                .putLong("SuspendTime", suspendTime)
                .putString("RemindStatus", getRemindStatus())
                .commit();
    }

    /**
     * Reads each key with a fallback. On a fresh install this gives high quality, gestures and
     * auto list loading on, the hard decoder off, danmaku over the full screen at MEDIUM size, and
     * FILL_PARENT aspect. It returns this so getInstance can chain the call.
     */
    protected Config loadSettings(Context context) {
        SharedPreferences settings = context.getSharedPreferences("Config", Context.MODE_PRIVATE);
        setScreenLight(settings.getFloat("ScreenLight", -1f));
        setVolume(settings.getFloat("Volume", -1f));
        setDanmakuDensity(settings.getInt("DanmakuDensity", 1));
        setDanmakuTransparency(settings.getFloat("DanmakuTransparency", 1f));
        setDanmakuBorderStyle(settings.getInt("DanmakuBorderStyle", DanmakuBorderStyle.NORMAL));
        setDanmakuSize(settings.getInt("DanmakuSize", DanmakuSize.MEDIUM));
        setVideoAspectRatio(settings.getInt("VideoAspectRatio", VideoAspectRatio.FILL_PARENT));
        // Also sets initialized, since setHardDecoder mirrors its argument into that field.
        setHardDecoder(settings.getBoolean("IsHardDecoder2", false));
        setHighQuality(settings.getBoolean("IsHighQuality", true));
        setNetWork(settings.getBoolean("IsNetWork", false));
        setDanmakuPosition(settings.getInt("DanmakuPosition", DanmakuPosition.FULL));
        setGestureEnabled(settings.getBoolean("GestureEnabled", true));
        setAutoListLoading(settings.getBoolean("AutoListLoading", true));
        setCategoryShowAll(settings.getBoolean("category_show_all", false));
        setVideoResolutionState(settings.getInt("video_resolution_state", VideoResolutionState.STANDARD));
        setVideoLine(settings.getInt("video_line", VideoLine.FIRST));
        setSuspended(settings.getBoolean("IsSuspendOn", false));
        setSuspendTime(settings.getLong("SuspendTime", 15 * 60 * 1000));
        setRemindStatus(settings.getString("RemindStatus", "0"));
        return this;
    }

    /**
     * Codes stored in videoResolutionState and persisted as plain ints, so renumbering them
     * changes what already saved preferences mean.
     */
    public static class VideoResolutionState {
        public static final int STANDARD = 0;
        public static final int HIGH = 1;
        public static final int SUPER = 2;
    }

    public static class VideoLine {
        public static final int FIRST = 0;
        public static final int SECOND = 1;
        public static final int THIRD = 2;
        public static final int FOURTH = 3;
    }

    /**
     * These are written to preferences as the exact ints given; FULL (10) is the load default.
     */
    public static class DanmakuPosition {
        public static final int TOP = 8;
        public static final int BOTTOM = 9;
        public static final int FULL = 10;
    }

    public static class VideoAspectRatio {
        public static final int FIT_PARENT = 0;
        public static final int FILL_PARENT = 1;
        public static final int WRAP_CONTENT = 2;
        public static final int MATCH_PARENT = 3;
    }

    public static class DanmakuDensity {
        public static final int LOW = 0;
        public static final int MEDIUM = 1;
        public static final int HIGH = 2;
        public static final int HIGHEST = 3;
    }

    public static class DanmakuBorderStyle {
        public static final int NORMAL = 0;
        public static final int GLOW = 1;
        public static final int HOLLOW = 2;
        public static final int SHADOW = 3;
    }

    /**
     * Stored unchanged in danmakuSize; loadSettings defaults to MEDIUM (22).
     */
    public static class DanmakuSize {
        public static final int SMALL = 12;
        public static final int MEDIUM = 22;
        public static final int LARGE = 32;
        public static final int EXTRA_LARGE = 48;
    }

    /**
     * setDanmakuTransparency stores any float it receives; MIN is not checked there or in
     * loadSettings.
     */
    public static class DanmakuTransparency {
        public static final float MIN = 0.15f;
    }
}
