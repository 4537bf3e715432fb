package tv.douyu.view.activity;

import com.evmeto.player.widget.DYVideoView;

/**
 * 视频缓冲信息监听
 */
class VideoInfoListener implements DYVideoView.OnInfoListener {

    final PlayerActivity activity;

    VideoInfoListener(PlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * Buffering start shows the loading layout, a bandwidth update shows the speed in extra, and
     * buffering end hides it again.
     */
    @Override
    public boolean onInfo(int what, int extra) {
        switch (what) {
            case DYVideoView.INFO_BUFFERING_START:
                activity.setLoadingMessage(true, "正在缓存，请稍后");
                break;
            case DYVideoView.INFO_BUFFERING_END:
                activity.stopLoading();
                break;
            case DYVideoView.INFO_BANDWIDTH_UPDATE:
                activity.mVideoView.showLoadingSpeed(extra);
                break;
            default:
                break;
        }
        return true;
    }
}
