/*
 * Overwrites the activity's onlineYuwanTask with a new one built from the stored id and the
 * current awardToken, then sets the info page to 0.
 */
package tv.douyu.view.activity;

import tv.douyu.control.manager.task.OnlineYuwanTask;

/**
 * 启动在线鱼丸任务
 */
class OnlineYuwanStartTask implements Runnable {

    final PlayerActivity activity;
    final String yuwanId;

    OnlineYuwanStartTask(PlayerActivity activity, String yuwanId) {
        this.activity = activity;
        this.yuwanId = yuwanId;
    }

    @Override
    public void run() {
        activity.onlineYuwanTask = new OnlineYuwanTask(activity, yuwanId, activity.awardToken);
        activity.setInfoPage(0);
    }
}
