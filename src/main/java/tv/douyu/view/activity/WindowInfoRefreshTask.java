/*
 * Passes the activity's current roomBean to window_info_widget.updateOnline, reaching the activity
 * through the RoomInitCallback that posted it.
 */
package tv.douyu.view.activity;

/**
 * 橱窗信息刷新任务
 */
class WindowInfoRefreshTask implements Runnable {

    final RoomInitCallback callback;

    WindowInfoRefreshTask(RoomInitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.window_info_widget.updateOnline(callback.activity.roomBean);
    }
}
