/*
 * Wraps an ijk VideoView inside an inflated layout and adds a loading overlay with speed text, a
 * progress bar and an animated indicator. The first setVideoPath builds the player and wires its
 * prepared, error, info and completion callbacks to this view's own listener interfaces; later
 * calls reopen through the same player. Errors switch between the decoder and the system player
 * through the usingAndroidPlayer and softDecoderFallback flags, and a switch to the system player
 * is posted to the handler as a reopen. initViews must have run before any overlay method, since
 * those use the views it looks up.
 */
package com.evmeto.player.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.widget.R;
import tv.danmaku.ijk.media.widget.VideoView;

public class DYVideoView extends RelativeLayout {

    public final static int ASPECT_FIT = 0;
    public final static int ASPECT_FILL = 1;
    public final static int ASPECT_WRAP_CONTENT = 2;
    public final static int ASPECT_MATCH_PARENT = 3;
    public final static int ASPECT_STRETCH = 3;


    //软解失败自定义错误码
    public final static int ERROR_SOFT_DECODER_FALLBACK = -101010;
    /**
     * These info codes equal the buffering start, buffering end and bandwidth values of
     * android.media.MediaPlayer. This class only declares them and forwards info codes unchanged.
     */
    public final static int INFO_BUFFERING_START = 701;
    public final static int INFO_BUFFERING_END = 702;
    public final static int INFO_BANDWIDTH_UPDATE = 703;
    public final static int VIDEO_LAYOUT_DEFAULT = 1;
    /**
     * Speed thresholds in kb/s. showLoadingSpeed treats a speed below the low threshold minus 25,
     * that is below 75, as slow.
     */
    public static final int CACHE_LOW_THRESHOLD = 100;
    public static final int CACHE_HIGH_THRESHOLD = 200;


    //发生一般性IO错误
    public final static int ERROR_IO = -1004;
    //视频码流解析失败
    public final static int ERROR_MALFORMED = -1007;
    //接口或者文件不支持
    public final static int ERROR_UNSUPPORTED = -1010;
    //超时
    public final static int ERROR_TIMED_OUT = -110;
    private static final String TAG = "ZC_DYVideoView";
    /**
     * True while opens should use the system player. It is passed to VideoView.setVideoPath and
     * cleared on the first error that player reports.
     */
    boolean usingAndroidPlayer = false;
    /**
     * Static, so every instance shares it. When true, a decoder error of -10000 with extra
     * ERROR_SOFT_DECODER_FALLBACK reopens the path with the system player instead of being
     * reported.
     */
    static boolean softDecoderFallback = false;
    private Context context;
    private LinearLayout playView;
    private RelativeLayout loadingLayout;
    private ProgressBar loadingProgress;
    private ImageView loadingIndicator;
    private TextView loadingText;
    private TextView speedText;
    private TextView loadingTextMore;
    private LinearLayout notShowedLayout;
    /**
     * Kept here so that a resize made before the player exists is applied when openVideo creates
     * it.
     */
    private int videoLayout = 0;
    private VideoView videoView;
    /**
     * Set by the first speed report after a reset when that speed is slow. It gates the extra
     * loading text in setLoadingMoreVisible.
     */
    private boolean needMoreBuffer = false;
    /**
     * False until showLoadingSpeed has laid out the overlay. showLoadingLayout and
     * hideLoadingLayout reset it, so the next speed report lays the overlay out again.
     */
    private boolean speedShown = false;
    private int savedPosition = 0;
    /**
     * Last path and hardware flag passed to openVideo, reused when an error posts a reopen with
     * the system player.
     */
    private String currentPath;
    private boolean currentIsHard;
    /**
     * Created during construction, so it is bound to the Looper of the thread that builds the
     * view. It is used only to post runnables; handleMessage does nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    private SurfaceView surfaceView;
    OnPreparedListener onPreparedListener;
    OnErrorListener onErrorListener;
    OnInfoListener onInfoListener;
    OnCompletionListener onCompletionListener;

    public DYVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews();
    }

    public DYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public DYVideoView(Context context) {
        super(context);

        initViews();
    }

    private void initViews() {
        this.context = this.getContext();

        LayoutInflater.from(context).inflate(R.layout.dy_video_view, this);

        playView = (LinearLayout) findViewById(R.id.play_view);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        loadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
        loadingIndicator = (ImageView) findViewById(R.id.loading_indicator);
        loadingText = (TextView) findViewById(R.id.loading_text);
        loadingTextMore = (TextView) findViewById(R.id.loading_text_more);
        speedText = (TextView) findViewById(R.id.speed_txt);
        notShowedLayout = (LinearLayout) findViewById(R.id.not_showed_layout);

    }

    public void setOnPreparedListener(OnPreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
    }

    public void setOnErrorListener(OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    public void setOnInfoListener(OnInfoListener onInfoListener) {
        this.onInfoListener = onInfoListener;
    }

    public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    /**
     * Opens on the calling thread. isHard is forwarded to VideoView unchanged, together with the
     * current usingAndroidPlayer flag.
     */
    public void setVideoPath(String path, boolean isHard) {
        Log.i(TAG, "[setVideoPath] isHard:" + isHard);
        openVideo(path, isHard);
    }


    /**
     * Like resume, start2 and release, this does nothing until the first setVideoPath has created
     * the player.
     */
    public void pause() {
        Log.i(TAG, "[pause]");
        if (videoView != null) {
            videoView.pause();
        }
    }

    public void resume() {
        Log.i(TAG, "[resume]");
        if (videoView != null) {
            videoView.start();
        }
    }

    public void start2() {
        Log.i(TAG, "[start]");
        if (videoView != null) {
            videoView.start();
        }
    }

    /**
     * Stops playback but keeps the VideoView, so a later setVideoPath reuses it along with its
     * listeners.
     */
    public void release() {
        Log.i(TAG, "[release]");
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    public String getMediaInfo() {
        // Returns an empty string before the player exists. Otherwise it returns the player's info
        // with the system-player flag appended, for example ending in ",androidPlayer:true".
        return videoView != null ? (videoView.getMediaInfo() + ",androidPlayer:" + usingAndroidPlayer) : "";

    }

    public void resize(int ratio) {
        Log.i(TAG, "[resize] radio:" + ratio);
        videoLayout = ratio;
        if (videoView != null) {
            videoView.setVideoLayout(videoLayout);
        }
    }

    /**
     * Sets usingAndroidPlayer at once but runs the reopen on a later turn of the handler's Looper,
     * not inside the error callback that asked for it.
     */
    final void postSetVideoPath(final String path, final boolean isHard) {
        usingAndroidPlayer = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                setVideoPath(path, isHard);
            }
        });
    }


    public boolean isLandscape() {
        // Any orientation other than landscape, including an undefined one, yields false.
        int i = getResources().getConfiguration().orientation;
        switch (i) {
            case Configuration.ORIENTATION_LANDSCAPE:
                return true;
            case Configuration.ORIENTATION_PORTRAIT:
                return false;
        }
        return false;
    }

    public void showLoadingSpeed(int speed) {
        Log.i("cici", "showLoadingLayout speed: " + speed);

        // Later calls only refresh the number; for example, 150 becomes " 150 kb/s". The first
        // call after a reset also lays out the overlay.
        if (speedShown) {
            speedText.setText(String.format(" %s kb/s", speed));
        } else {
            // On the first report, a speed below 75 kb/s (for example 60) sets needMoreBuffer and
            // shows the caching text, and shows the extra text only in landscape. A speed of 75 or
            // more hides both texts.
            speedShown = true;
            //网速较慢
            if (speed < CACHE_LOW_THRESHOLD-25) {
                needMoreBuffer = true;
                loadingText.setVisibility(View.VISIBLE);
                if (isLandscape()) {
                    loadingTextMore.setVisibility(View.VISIBLE);
                } else {
                    loadingTextMore.setVisibility(View.GONE);
                }
            } else {
                needMoreBuffer = false;
                loadingText.setVisibility(View.GONE);
                loadingTextMore.setVisibility(View.GONE);
            }
            loadingText.setText("正在缓存，请稍后");

            speedText.setText(String.format(" %s kb/s", speed));
            speedText.setVisibility(View.VISIBLE);
            // Swaps the animated indicator for the progress bar while a speed is being shown.
            loadingIndicator.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
        }

    }

    private void startLoadingAnimation() //开始等待动画
    {
        // Assumes the indicator's drawable is an AnimationDrawable; any other drawable makes this
        // cast throw ClassCastException.
        AnimationDrawable mAni = (AnimationDrawable) loadingIndicator.getDrawable();
        mAni.start();
    }

    private void stopLoadingAnimation()  //停止等待动画
    {
        AnimationDrawable mAni = (AnimationDrawable) loadingIndicator.getDrawable();
        mAni.stop();
    }

    public void showLoadingLayout(boolean needIndicator, String text) {
        Log.i("cici", "showLoadingLayout msg: " + text);
        // Clearing both flags makes the next showLoadingSpeed lay out the overlay again and
        // re-judge whether the speed is slow.
        needMoreBuffer = false;
        speedShown = false;
        loadingText.setText(text);
        speedText.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);
        if (needIndicator) {
            startLoadingAnimation();
            loadingIndicator.setVisibility(View.VISIBLE);
        } else {
            stopLoadingAnimation();
            loadingIndicator.setVisibility(View.GONE);
        }
        loadingTextMore.setVisibility(View.GONE);
    }

    public void setLoadingMoreVisible(boolean visible) {
        // The extra text appears only if the last first speed report was slow. Because
        // showLoadingLayout clears needMoreBuffer, this always hides the text after that call
        // until a new slow report arrives.
        if (visible && needMoreBuffer) {
            loadingTextMore.setVisibility(View.VISIBLE);
        } else {
            loadingTextMore.setVisibility(View.GONE);
        }
    }

    public void hideLoadingLayout() {
        Log.i("cici", "hideLoadingLayout");
        speedShown = false;
        loadingLayout.setVisibility(View.GONE);

    }

    public void setNotShowedVisible(boolean visible) {
        if (visible) {
            notShowedLayout.setVisibility(View.VISIBLE);
        } else {
            notShowedLayout.setVisibility(View.GONE);
        }
    }

    private void openVideo(final String path, final boolean isHard) {
        Log.i(TAG, "[initIjkPlayer] isHard:" + isHard + ",mUserAndroidPlayer:" + usingAndroidPlayer);
        currentPath = path;
        currentIsHard = isHard;

        // The player is built once per view. Later opens reuse the player, its layout parameters
        // and its listeners, and only the path and flags change.
        if (videoView == null) {
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            videoView = new VideoView(context);
            // Empties play_view first so that it holds only this player.
            playView.removeAllViews();
            playView.addView(videoView, layoutParams);
            videoView.setVideoLayout(videoLayout);
            videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    if (onPreparedListener != null) {
                        onPreparedListener.onPrepared();
                    }
                }
            });
            videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                    Log.i(TAG, "[onError] onError what:" + i + ",extra:" + i1);
                    //系统播放器出错，不再使用系统播放器
                    if (usingAndroidPlayer) {
                        // Any error from the system player switches back to the decoder: both
                        // flags are cleared and the error is reported as
                        // ERROR_SOFT_DECODER_FALLBACK with the original extra. Nothing is reopened
                        // here.
                        Log.e(TAG, String.format("user android player onError(%d,%d),we will call soft decoder", i, i1));
                        softDecoderFallback = false;
                        usingAndroidPlayer = false;
                        if (onErrorListener != null) {
                            onErrorListener.onError(ERROR_SOFT_DECODER_FALLBACK, i1);
                        }
                    } else {
                        switch (i) {
                            // -10000 with extra ERROR_SOFT_DECODER_FALLBACK may reopen the path
                            // with the system player; any other extra is reported as it came.
                            case -10000:
                                if (i1 == ERROR_SOFT_DECODER_FALLBACK) {
                                    //允许切换时改用系统播放器重新打开
                                    if (softDecoderFallback) {
                                        // For example, what -10000 with extra -101010 while
                                        // softDecoderFallback is true reopens the remembered path
                                        // with the system player. No error reaches the listener in
                                        // that case.
                                        postSetVideoPath(currentPath, currentIsHard);
                                        break;
                                    }
                                    // When fallback is not allowed, the listener receives
                                    // ERROR_SOFT_DECODER_FALLBACK with extra -101010.
                                    if (onErrorListener != null) {
                                        onErrorListener.onError(ERROR_SOFT_DECODER_FALLBACK, i1);
                                    }
                                } else if (onErrorListener != null) {
                                    onErrorListener.onError(i, i1);
                                }
                                break;
                            default:
                                if (onErrorListener != null) {
                                    onErrorListener.onError(i, i1);
                                }
                                break;
                        }
                    }
                    // Returns true for every error; the value returned by onErrorListener is never
                    // used.
                    return true;
                }

            });
            videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
                    if (onInfoListener != null) {
                        // Info codes pass through untouched. The result of onInfoListener is
                        // ignored and true is returned every time.
                        onInfoListener.onInfo(i, i1);
                    }
                    return true;
                }
            });
            videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    if (onCompletionListener != null) {
                        onCompletionListener.onCompletion();
                    }
                }
            });
        }
        // On every open, including reuse of an existing player, the view is set to GONE before
        // setVideoPath and back to VISIBLE after it.
        videoView.setVisibility(View.GONE);
        videoView.setVideoPath(path, isHard, usingAndroidPlayer);
        videoView.setVisibility(View.VISIBLE);
    }

    private void removeVideoView() {
        if (videoView != null) {
            videoView.stopPlayback();
            removeView(videoView);
            videoView = null;
        }
    }

    /**
     * Callbacks without the IMediaPlayer argument. Each is called from the matching VideoView
     * listener installed in openVideo, and a null listener means the event is dropped.
     */
    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnErrorListener {
        boolean onError(int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(int what, int extra);
    }

    public interface OnCompletionListener {
        void onCompletion();

    }


}
