// Stand-in for DanmakuFlameMaster's DanmakuSurfaceView (not served): an overlay view that keeps the danmaku items added to it and draws them scrolling right to left.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuGlobalConfig;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuSurfaceView extends View {

    /** Time an item takes to cross the view, in ms. */
    private static final long DURATION = 4000L;
    /** Tick interval while no frame time is set, in ms. */
    private static final long DEFAULT_FRAME_TIME = 16L;
    /** Space around an item's text, in px. */
    private static final int PADDING = 4;

    private final List<Item> items = new ArrayList<Item>();
    private final DanmakuTimer timer = new DanmakuTimer();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DrawHandler.Callback callback;
    private long frameTime;
    private boolean shown;
    private boolean running;
    private long lastTick;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            timer.currMillisecond += now - lastTick;
            lastTick = now;
            if (callback != null) {
                callback.updateTimer(timer);
            }
            invalidate();
            handler.postDelayed(this, frameTime > 0 ? frameTime : DEFAULT_FRAME_TIME);
        }
    };

    public DanmakuSurfaceView(Context context) {
        super(context);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /**
     * Items are drawn straight onto the canvas each frame; the stand-in keeps no cache.
     */
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    /**
     * Time between two clock ticks, in ms; 0 ticks about once a screen frame.
     */
    public void setFrameTime(long frameTime) {
        this.frameTime = frameTime;
    }

    /**
     * Takes the parser's items, then tells the callback, later on the main looper, that the view is prepared.
     */
    public void prepare(BaseDanmakuParser parser) {
        for (BaseDanmaku danmaku : parser.getDanmakus()) {
            addDanmaku(danmaku);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    /**
     * Starts the clock at 0.
     */
    public void start() {
        timer.currMillisecond = 0;
        resume();
    }

    public void show() {
        shown = true;
        invalidate();
    }

    public void hideAndPauseDrawTask() {
        shown = false;
        pause();
        invalidate();
    }

    /**
     * Moves the clock to position when one is given.
     */
    public void showAndResumeDrawTask(Long position) {
        if (position != null) {
            timer.currMillisecond = position;
        }
        shown = true;
        resume();
        invalidate();
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        items.add(new Item(danmaku));
        invalidate();
    }

    /**
     * Removes the items that have already entered; those still to come stay.
     */
    public void clear() {
        Iterator<Item> it = items.iterator();
        while (it.hasNext()) {
            if (it.next().danmaku.time <= timer.currMillisecond) {
                it.remove();
            }
        }
        invalidate();
    }

    public void removeAllDanmakus() {
        items.clear();
        invalidate();
    }

    /**
     * Stops the clock, drops every item and forgets the callback.
     */
    public void release() {
        pause();
        handler.removeCallbacksAndMessages(null);
        items.clear();
        callback = null;
        invalidate();
    }

    private void resume() {
        if (!running) {
            running = true;
            lastTick = SystemClock.uptimeMillis();
            handler.postDelayed(tick, frameTime > 0 ? frameTime : DEFAULT_FRAME_TIME);
        }
    }

    private void pause() {
        running = false;
        handler.removeCallbacks(tick);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!shown) {
            return;
        }
        long now = timer.currMillisecond;
        float transparency = DanmakuGlobalConfig.DEFAULT.getDanmakuTransparency();
        Iterator<Item> it = items.iterator();
        while (it.hasNext()) {
            Item item = it.next();
            BaseDanmaku danmaku = item.danmaku;
            if (now > danmaku.time + DURATION) {
                it.remove();
                continue;
            }
            if (now < danmaku.time || danmaku.text == null) {
                continue;
            }
            paint.setTextSize(danmaku.textSize);
            if (!item.placed) {
                place(item);
            }
            float left = leftAt(item, now);
            if (danmaku.borderColor != 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.clearShadowLayer();
                paint.setColor(withTransparency(danmaku.borderColor, transparency));
                canvas.drawRect(left, item.top, left + item.width, item.top + item.height, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            if (danmaku.textShadowColor != 0) {
                paint.setShadowLayer(2f, 1f, 1f, withTransparency(danmaku.textShadowColor, transparency));
            } else {
                paint.clearShadowLayer();
            }
            paint.setColor(withTransparency(danmaku.textColor, transparency));
            canvas.drawText(danmaku.text, left + PADDING, item.top + PADDING - paint.ascent(), paint);
        }
    }

    /**
     * Puts the item on the highest line where no item that had not fully entered at the item's time is in its way;
     * with no such line, on the top one.
     */
    private void place(Item item) {
        item.width = paint.measureText(item.danmaku.text) + 2 * PADDING;
        item.height = paint.descent() - paint.ascent() + 2 * PADDING;
        float top = 0;
        boolean moved = true;
        while (moved && top + item.height <= getHeight()) {
            moved = false;
            for (Item other : items) {
                if (other.placed && other.top < top + item.height && top < other.top + other.height
                        && leftAt(other, item.danmaku.time) + other.width > getWidth()) {
                    top = other.top + other.height;
                    moved = true;
                }
            }
        }
        item.top = top + item.height <= getHeight() ? top : 0;
        item.placed = true;
    }

    /**
     * The right edge of the view at the item's time, and fully past the left edge DURATION later.
     */
    private float leftAt(Item item, long time) {
        return getWidth() - (time - item.danmaku.time) * (getWidth() + item.width) / DURATION;
    }

    private static int withTransparency(int color, float transparency) {
        return (color & 0x00ffffff) | ((int) (Color.alpha(color) * transparency) << 24);
    }

    private static class Item {
        final BaseDanmaku danmaku;
        boolean placed;
        float top;
        float width;
        float height;

        Item(BaseDanmaku danmaku) {
            this.danmaku = danmaku;
        }
    }
}
