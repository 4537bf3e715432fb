/*
 * Passes player errors to the activity: each error is logged with its two codes, then the stream
 * is reloaded.
 */
package tv.douyu.view.activity;

import com.evmeto.player.widget.DYVideoView;

import tv.douyu.misc.util.LogUtil;

/**
 * 视频播放错误监听
 */
class ErrorListener implements DYVideoView.OnErrorListener {

    final PlayerActivity activity;

    ErrorListener(PlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * Reloads the stream; reloadUrl gives up after 4 tries.
     */
    @Override
    public boolean onError(int what, int extra) {
        LogUtil.error("ZC_PlayerActivity", "[onError] what:" + what + ",extra:" + extra);
        activity.reloadUrl();
        // true is returned for every error, whatever the codes are.
        return true;
    }
}
