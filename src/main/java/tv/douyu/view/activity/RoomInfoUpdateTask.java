/*
 * Shows the video view, refreshes the video state and passes roomBean to window_info_widget. It
 * reads roomBean when it runs, not when it is posted.
 */
package tv.douyu.view.activity;

import android.view.View;

/**
 * 房间信息获取成功后的视图更新任务
 */
class RoomInfoUpdateTask implements Runnable {

    final RoomInfoCallback callback;

    RoomInfoUpdateTask(RoomInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.mVideoView.setVisibility(View.VISIBLE);
        callback.activity.updateVideoState();
        callback.activity.window_info_widget.updateOnline(callback.activity.roomBean);
    }
}
