/*
 * Turns a watch-history response from an async future into LiveHistoryBean objects for the hook
 * methods. onCompleted casts the result to String and passes it to parseResponse. parseResponse
 * calls onFinish first, then ends in exactly one call to onError or onSuccess. The hooks are empty
 * here, so a subclass overrides onSuccess and onError to receive the outcome; onStart is never
 * called from this class. Each bean's last time is taken from HistoryManager by room id, not from
 * the response.
 */
package tv.douyu.control.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.koushikdutta.async.future.FutureCallback;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.manager.HistoryManager;
import tv.douyu.misc.util.LogUtil;
import tv.douyu.model.bean.LiveHistoryBean;

/**
 * 历史回调
 */

public class LocalHistoryCallback implements FutureCallback, BaseCallback<List<LiveHistoryBean>>{

    /**
     * The cast assumes the future delivers a String. Any other type throws ClassCastException
     * here, outside the try blocks of parseResponse.
     */
    @Override
    public void onCompleted(Exception e, Object o) {
        parseResponse(e, (String) o);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess(List<LiveHistoryBean> data) {

    }

    @Override
    public void onError(String code, String msg) {

    }

    public void parseResponse(Exception e, String result) {
        // Runs before any outcome is known, so listeners see finish first and then success or
        // error, even on transport failure.
        onFinish();
        if (e == null) {
            try {
                LogUtil.debug("tag", "result:" + result);
                JSONObject jsonObject = JSON.parseObject(result);
                // A missing "error" field yields a null Integer; unboxing it throws
                // NullPointerException, which the Throwable branch reports through onError with
                // that exception's message.
                int stat = jsonObject.getInteger("error");
                if (stat != 0) {
                    // The code joins a full-width colon and the number, so error 5 gives
                    // "Error：5"; "data" is passed as the message.
                    onError("Error：" + jsonObject.getInteger("error"), jsonObject.getString("data"));
                } else {
                    Object date = jsonObject.get("data");
                    List<LiveHistoryBean> liveHistoryBeanList = new ArrayList<LiveHistoryBean>();
                    // A string in "data" skips the loop, and onSuccess gets an empty list. If
                    // "data" is absent, get returns null, which is not a String, so getJSONArray
                    // returns null and size() throws into the Throwable branch.
                    if (!(date instanceof String)) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            LiveHistoryBean liveHistoryBean = new LiveHistoryBean();
                            liveHistoryBean.setId(object.getString("room_id"));
                            liveHistoryBean.setRoomSrc(object.getString("room_src"));
                            liveHistoryBean.setCateId(object.getString("cate_id"));
                            liveHistoryBean.setRoomName(object.getString("room_name"));
                            liveHistoryBean.setShowStatus(object.getString("show_status"));
                            liveHistoryBean.setShowTime(object.getString("show_time"));
                            liveHistoryBean.setSpecificCatalog(object.getString("specific_catalog"));
                            liveHistoryBean.setSpecificStatus(object.getString("specific_status"));
                            liveHistoryBean.setVodQuality(object.getString("vod_quality"));
                            liveHistoryBean.setNincName(object.getString("nickname"));
                            liveHistoryBean.setOnline(object.getString("online"));
                            liveHistoryBean.setUrl(object.getString("url"));
                            liveHistoryBean.setGameUrl(object.getString("game_url"));
                            liveHistoryBean.setGameName(object.getString("game_name"));
                            liveHistoryBean.setFans(object.getString("fans"));
                            // Fills the one field not present in the response, keyed by the room
                            // id set earlier from "room_id".
                            liveHistoryBean.setLastTime(HistoryManager.getInstance().getLastTime(liveHistoryBean.getId()));
                            liveHistoryBeanList.add(liveHistoryBean);
                        }


                    }
                    onSuccess(liveHistoryBeanList);
                }
            } catch (JSONException e1) {
                // Malformed JSON gets the fixed code -12343 and a fixed message; any other failure
                // keeps code -12343 but uses the exception's own message.
                onError("-12343", "服务器异常 稍后请重新尝试");
            } catch (Throwable e2) {
                onError("-12343", e2.getMessage());
            }
        } else {
            // A transport failure from the future uses the same -12343 code with the exception's
            // message.
            onError("-12343", e.getMessage());
        }
    }
}
