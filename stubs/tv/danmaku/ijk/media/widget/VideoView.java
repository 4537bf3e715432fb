// Stand-in for the ijkplayer sample widget's VideoView (not served): a plain video renderer that draws nothing and reports player events for the path it is given to its listeners, later on the main looper.
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoView extends View {

    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_ERROR = -1;

    /** Handed to the listeners as the player that reports. */
    private final IMediaPlayer mediaPlayer = new IMediaPlayer() {
    };
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private String path;
    private boolean hardDecoder;
    private boolean androidPlayer;
    private int state = STATE_IDLE;
    /** Whether to play once prepared; pause() before that keeps it prepared only. */
    private boolean playWhenPrepared;

    public VideoView(Context context) {
        super(context);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        this.onInfoListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    /**
     * Opens path, dropping whatever was open, and plays it once prepared. An http, https or rtmp URL with a host is
     * prepared; any other path is an error.
     */
    public void setVideoPath(String path, boolean isHard, boolean useAndroidPlayer) {
        handler.removeCallbacksAndMessages(null);
        this.path = path;
        this.hardDecoder = isHard;
        this.androidPlayer = useAndroidPlayer;
        this.state = STATE_PREPARING;
        this.playWhenPrepared = true;
        if (isPlayableUrl(path)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onOpened();
                }
            });
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onFailed(IMediaPlayer.MEDIA_ERROR_UNKNOWN, IMediaPlayer.MEDIA_ERROR_UNSUPPORTED);
                }
            });
        }
    }

    public void start() {
        if (state == STATE_PREPARED || state == STATE_PAUSED) {
            state = STATE_PLAYING;
        }
        playWhenPrepared = true;
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            state = STATE_PAUSED;
        }
        playWhenPrepared = false;
    }

    /**
     * Closes the path; no event for it is reported after this.
     */
    public void stopPlayback() {
        handler.removeCallbacksAndMessages(null);
        path = null;
        state = STATE_IDLE;
        playWhenPrepared = false;
    }

    /**
     * Nothing is drawn, so there is no picture to fit.
     */
    public void setVideoLayout(int layout) {
    }

    public String getMediaInfo() {
        return "decoder:" + (androidPlayer ? "android" : hardDecoder ? "hard" : "soft") + ",state:" + state
                + ",path:" + path;
    }

    private static boolean isPlayableUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        Uri uri = Uri.parse(path);
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme) || "rtmp".equalsIgnoreCase(scheme))
                && !TextUtils.isEmpty(uri.getHost());
    }

    /**
     * Prepared; when playing starts, the first buffering begins and, on the next turn of the looper, ends.
     */
    private void onOpened() {
        state = STATE_PREPARED;
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(mediaPlayer);
        }
        if (state == STATE_PREPARED && playWhenPrepared) {
            state = STATE_PLAYING;
            if (onInfoListener != null) {
                onInfoListener.onInfo(mediaPlayer, IMediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onInfoListener != null) {
                        onInfoListener.onInfo(mediaPlayer, IMediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
                    }
                }
            });
        }
    }

    /**
     * An error that no listener handles ends playback, as completion.
     */
    private void onFailed(int what, int extra) {
        state = STATE_ERROR;
        boolean handled = onErrorListener != null && onErrorListener.onError(mediaPlayer, what, extra);
        if (!handled && onCompletionListener != null) {
            onCompletionListener.onCompletion(mediaPlayer);
        }
    }
}
