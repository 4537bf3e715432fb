package tv.douyu.control.manager;

import android.content.Context;

/**
 * Stores the week of the year in which the recharge row was last opened.
 */
public class RechargeDotManager {

    private Context context;

    public RechargeDotManager(Context context) {
        this.context = context;
    }

    public int getLastRechargeWeek() {
        return context.getSharedPreferences("recharge_dot", Context.MODE_PRIVATE)
                .getInt("recharge_week", 0);
    }

    public void saveRechargeWeek(int week) {
        context.getSharedPreferences("recharge_dot", Context.MODE_PRIVATE)
                .edit().putInt("recharge_week", week).commit();
    }
}
