package tv.douyu.view.activity;

import com.evmeto.player.widget.DYVideoView;

/**
 * 视频播放结束监听
 */
class CompletionListener implements DYVideoView.OnCompletionListener {

    final PlayerActivity activity;

    CompletionListener(PlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * A live stream that ends is loaded again, as after an error.
     */
    @Override
    public void onCompletion() {
        activity.reloadUrl();
    }
}
