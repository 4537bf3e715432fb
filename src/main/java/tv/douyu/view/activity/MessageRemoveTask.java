/*
 * Removes the listener's view from the activity's message_list, reading both the activity and the
 * view through that listener.
 */
package tv.douyu.view.activity;

/**
 * 移除消息 View 的 Runnable
 */
class MessageRemoveTask implements Runnable {

    final MessageAnimationListener animationListener;

    MessageRemoveTask(MessageAnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    @Override
    public void run() {
        animationListener.activity.message_list.removeView(animationListener.view);
    }
}
