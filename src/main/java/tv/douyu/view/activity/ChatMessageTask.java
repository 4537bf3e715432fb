/*
 * Holds one message string and passes it to the activity's showMessage each time it runs.
 */
package tv.douyu.view.activity;

/**
 * 显示一条消息的任务包装
 */
class ChatMessageTask implements Runnable {

    final PlayerActivity activity;
    final String message;

    ChatMessageTask(PlayerActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        activity.showMessage(message);
    }
}
