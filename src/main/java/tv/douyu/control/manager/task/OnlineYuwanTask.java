/*
 * Runs a per-second countdown for the online yuwan reward inside a PlayerActivity, keeping the
 * whole seconds left readable through getCountdownSeconds. When time runs out it switches the
 * player to info page 1 through the activity's handler. The timer starts as soon as the object is
 * built, and cancelTimer stops it.
 */
package tv.douyu.control.manager.task;

import android.os.CountDownTimer;

import tv.douyu.model.bean.OnLineYuWanBean;
import tv.douyu.view.activity.PlayerActivity;

/**
 * 在线领鱼丸的倒计时任务
 */
public class OnlineYuwanTask {
    private static final String TAG = "ONLINEYUWANTASK";
    private OnLineYuWanBean yuWanBean;
    private String countdownSeconds;
    PlayerActivity playerActivity;
    public TaskTimerCount timer;


    public OnlineYuwanTask(PlayerActivity playerActivity, String counterSec, String num) {
        this.playerActivity = playerActivity;
        // The field is still null here, so getTimer builds it: counterSec "90" gives a 90,000 ms
        // timer ticking every 1000 ms. A non-numeric counterSec makes Long.parseLong throw
        // NumberFormatException.
        timer = getTimer(counterSec);
        timer.cancel();
        timer.start();
    }

    /**
     * 获取倒计时器，尚未创建时按给定秒数创建
     */
    public TaskTimerCount getTimer(String counterSec) {
        // Once a timer exists, later calls ignore counterSec and return it unchanged.
        if (timer == null) {
            timer = new TaskTimerCount(Long.parseLong(counterSec) * 1000, 1000);
        }
        return timer;
    }


    public String getCountdownSeconds() {
        return countdownSeconds;
    }

    public void setCountdownSeconds(String countdownSeconds) {
        this.countdownSeconds = countdownSeconds;
    }

    class TaskTimerCount extends CountDownTimer {
        /**
         * @param millisInFuture    倒计时剩余时间
         * @param countDownInterval 时间间隔
         */
        public TaskTimerCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            playerActivity.handler.post(new Runnable() {
                @Override
                public void run() {
                    playerActivity.setInfoPage(1);
                }
            });
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Stores whole seconds, truncated: 89,500 ms left gives "89". Until the first tick the
            // value stays null.
            setCountdownSeconds(Long.toString(millisUntilFinished / 1000));
        }
    }

    public void cancelTimer() {
        //取消倒计时
        if (timer != null) {
            timer.cancel();
        }
    }

}
