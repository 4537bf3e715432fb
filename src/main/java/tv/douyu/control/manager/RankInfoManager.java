/*
 * Caches the level rules. saveRankInfo writes the JSON text to preferences and drops the parsed
 * object, and the next getRankInfo parses it again from preferences. getRankName builds on
 * getRankInfo and turns a missing level into an empty name.
 */
package tv.douyu.control.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import tv.douyu.model.bean.RankInfoBean;

/**
 * Stores the level rules of getExpRule, a JSON object keyed by level:
 * {"1":{"name":"..","icon_url":".."},...}
 */
public class RankInfoManager {

    private static RankInfoManager instance = null;
    private Context context;
    private JSONObject rankInfo;

    private RankInfoManager(Context context) {
        this.context = context;
    }

    public static synchronized RankInfoManager getInstance(Context context) {
        if (instance == null) {
            instance = new RankInfoManager(context.getApplicationContext());
        }
        return instance;
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences("RankInfo", Context.MODE_PRIVATE);
    }

    public void saveRankInfo(String json) {
        getPreferences().edit().putString("rank_info", json).commit();
        // Clearing the cached object makes the next lookup reparse the text just saved.
        rankInfo = null;
    }

    /**
     * Returns null for an unknown level or when no rules are stored.
     */
    public RankInfoBean getRankInfo(String level) {
        if (rankInfo == null) {
            try {
                // When nothing is stored, the text is empty. A parse failure is caught and a null
                // result is kept, so rankInfo stays null and parsing is tried again on each later
                // call.
                rankInfo = JSON.parseObject(getPreferences().getString("rank_info", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The level is used as a JSON key, so level 1 must be passed as the string "1".
        if (rankInfo == null || level == null || rankInfo.getJSONObject(level) == null) {
            return null;
        }
        return rankInfo.getJSONObject(level).toJavaObject(RankInfoBean.class);
    }

    public String getRankName(String level) {
        RankInfoBean rankInfoBean = getRankInfo(level);
        return rankInfoBean == null ? "" : rankInfoBean.name;
    }
}
