/*
 * Makes the activity's error_layout visible, reaching the activity through the RoomInitCallback
 * that posts it for error 1003.
 */
package tv.douyu.view.activity;

import android.view.View;

/**
 * 房间 1003 错误 -> 显示 error_layout
 */
class ErrorLayoutShowTask implements Runnable {

    final RoomInitCallback callback;

    ErrorLayoutShowTask(RoomInitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.error_layout.setVisibility(View.VISIBLE);
    }
}
