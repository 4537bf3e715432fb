package tv.douyu.view.activity;

import com.evmeto.player.widget.DYVideoView;

/**
 * 视频准备完成监听
 */
class PreparedListener implements DYVideoView.OnPreparedListener {

    final PlayerActivity activity;

    PreparedListener(PlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * 1633 clears the loading state and starts the danmaku.
     */
    @Override
    public void onPrepared() {
        activity.handler.sendEmptyMessage(1633);
    }
}
