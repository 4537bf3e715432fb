/*
 * Parses one private message from an async response into a PersonalLetterInfoModel. onCompleted
 * casts the result to String and passes it to parseResponse. parseResponse calls onFinish first,
 * then checks "error" and binds "data". The hooks are empty, so a subclass overrides them to
 * receive the outcome.
 */
package tv.douyu.control.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.koushikdutta.async.future.FutureCallback;

import tv.douyu.model.bean.PersonalLetterInfoModel;

public class PersonalLetterInfoCallBack implements FutureCallback, BaseCallback<PersonalLetterInfoModel> {
    @Override
    public void onCompleted(Exception e, Object o) {
        parseResponse(e, (String) o);
    }

    public void parseResponse(Exception e, String result) {
        onFinish();
        if (e == null) {
            JSONObject jsonObject = null;
            try {
                jsonObject = JSON.parseObject(result);
                int stat = jsonObject.getInteger("error");
                if (stat != 0) {
                    // Nonzero error: the code is "Error" plus the number, and the message is null.
                    onError("Error" + jsonObject.getInteger("error"), null);
                    return;
                } else {
                    //解析
                    try {
                        // A missing "data" yields null, and toString below throws into the
                        // Throwable branch.
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        // The data object is turned back into text and bound to the model
                        // directly, without the escaping step used by the count callback.
                        PersonalLetterInfoModel dataList = JSON.parseObject(dataObject.toString(), PersonalLetterInfoModel.class);
                        // Success needs a non-empty mid. A bound model with a null or empty mid,
                        // for example from "data":{}, is reported as onError(null, null).
                        if (dataList != null && dataList.mid != null && dataList.mid.length() != 0) {
                            onSuccess(dataList);
                        } else {
                            onError(null, null);
                        }
                    } catch (JSONException e1) {
                        onError("-12343", "服务器异常 稍后请重新尝试");
                    } catch (Throwable e2) {
                        onError("-12343", e2.getMessage());
                    }
                }
            } catch (JSONException e1) {
                // The outer handlers cover the top-level parse and a missing "error" field.
                onError("-12343", "服务器异常 稍后请重新尝试");
            } catch (Throwable e2) {
                onError("-12343", e2.getMessage());
            }

        } else {
            onError("-12343", e.getMessage());
        }
    }

    @Override
    public void onStart() {


    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess(PersonalLetterInfoModel data) {

    }

    @Override
    public void onError(String code, String msg) {

    }
}
