/*
 * Parses an async response holding private-message counts into one PersonalLetterCountModel.
 * onCompleted casts the result to String and passes it to parseResponse. parseResponse calls
 * onFinish first, then checks the "error" field and binds the "data" object. The hook methods are
 * empty, so a subclass overrides them to receive the outcome.
 */
package tv.douyu.control.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.koushikdutta.async.future.FutureCallback;

import tv.douyu.misc.util.LogUtil;
import tv.douyu.misc.util.TextUtil;
import tv.douyu.model.bean.PersonalLetterCountModel;

public class PersonalLetterCountCallBack implements FutureCallback, BaseCallback<PersonalLetterCountModel> {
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
                        // If "data" is absent this is null, and the toString call below throws
                        // NullPointerException. The Throwable branch turns that into
                        // onError("-12343", message).
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        // The object is serialized back to text and passed through TextUtil.escapeText
                        // before binding, unlike the info callback.
                        PersonalLetterCountModel dataList = JSON.parseObject(TextUtil.escapeText(dataObject.toString()), PersonalLetterCountModel.class);
                        LogUtil.debug(null, "dataList info=" + dataList);
                        // A null binding result is reported as onError with both code and message
                        // null, so listeners cannot rely on a code being present.
                        if (dataList != null) {
                            onSuccess(dataList);
                        } else {
                            onError(null, null);
                        }
                    } catch (JSONException e1) {
                        // A malformed "data" object after escaping lands here with the fixed
                        // server-error message.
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
    public void onSuccess(PersonalLetterCountModel data) {

    }

    @Override
    public void onError(String code, String msg) {

    }
}
