/*
 * Holds a process-wide singleton around a private "AppConfig" SharedPreferences file that keeps
 * server settings saved from the update response and a live-start level. Getters return defaults
 * ("" for strings, 0 for the level, an empty list for share content) when nothing is stored. Every
 * write uses commit, so it finishes before the call returns.
 */
package tv.douyu.misc.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.LogUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.UpdateInfoBean;

public class AppConfig {
	
    public static final String[] CHANNEL_BLACKLIST = {"vivo", "anzhi"};

    private static AppConfig instance = null;
	
	private Context context = null;
	
	private SharedPreferences prefs;
	
	private AppConfig(Context ctx) {
		context = ctx;
		this.prefs = this
				.context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE);
	}
	
	/**
	 * Created lazily with the application context and without synchronization, so it is meant to
	 * be called from one thread.
	 */
	public static AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig(SoraApplication.getInstance());
		}
		return instance;
	}
	
	public void saveUpdateInfo(UpdateInfoBean data) {

        LogUtil.debug("devlog", "UpdateInfoBean: " + data.toString());
        // Share content is stored as a JSON string because the preferences hold only strings;
        // getShareContent parses it back.
        String share_content = JSON.toJSONString(data.getShareContent());


        // Some preference keys differ from the bean getters: broadcast is stored as "danmuPrice"
        // and avatarUrl as "avatarPrefixUrl".
        prefs.edit().putString("danmuPrice", data.getBroadcast()).
                     putString("h5Ident", data.getH5Ident()).
                     putString("channelSwitch", data.getChannelSwitch()).
                     putString("eticketSwitch", data.getEticketSwitch()).
                     putString("avatarPrefixUrl", data.getAvatarUrl()).
                     putString("share_content", share_content).
                     putString("delay_time", data.getDelayTime()).commit();
	}

	public String getDanmuPrice() {
		return prefs.getString("danmuPrice", "");
	}

	public String getH5Ident() {
		return prefs.getString("h5Ident", "");
	}
	
	public String getChannelSwitch() {
		return prefs.getString("channelSwitch", "");
	}
	
	public String getEticketSwitch() {
		return prefs.getString("eticketSwitch", "");
	}
	
	public String getAvatarPrefixUrl() {
		return prefs.getString("avatarPrefixUrl", "");
	}

	//获取分享内容
	public List<String> getShareContent() {
		String share_content_str = prefs.getString("share_content", "");
		// With nothing saved yet, a new empty list is returned instead of parsing.
		if(!TextUtils.isEmpty(share_content_str)) {

			List<String> list = JSONArray.parseArray(share_content_str, String.class);
			return list;
		} else {
			return new ArrayList<>();
		}
	}

	//记录等级开启直播权限
	public void setStartLiveLevel(int level) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("startLiveLv", level);
		editor.commit();
	}

	public int getStartLiveLevel() {
		return prefs.getInt("startLiveLv", 0);
	}

	//需要将秒数转换成毫秒数
	public int getDelayTime() {
		LogUtil.debug("devlog", "delay_time: " + (NumberUtils.toInt(prefs.getString("delay_time", "")) * 1000));
		// The stored value is in seconds and is returned in milliseconds, for example a stored "3"
		// gives 3000.
		return NumberUtils.toInt(prefs.getString("delay_time", "")) * 1000;
	}
}
