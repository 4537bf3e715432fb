/*
 * Handles the response to a mark-as-read request from an async future. onCompleted casts the
 * result to String and passes it to parseResponse. parseResponse calls onFinish, then checks only
 * the "error" field. A zero error is reported as onSuccess(null), with no body parsed.
 */
package tv.douyu.control.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.koushikdutta.async.future.FutureCallback;

import java.util.List;

import tv.douyu.model.bean.PersonalLetterReadModel;

public class PersonalLetterReadCallBack implements FutureCallback, BaseCallback<List<PersonalLetterReadModel>> {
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
                // A missing "error" field throws NullPointerException on unboxing, which the
                // Throwable branch reports as onError.
                int stat = jsonObject.getInteger("error");
                if (stat != 0) {
                    // Error 4 gives code "Error4" with a null message.
                    onError("Error" + jsonObject.getInteger("error"), null);
                    return;
                } else {
                    //解析
                    onSuccess(null);
                }
            } catch (JSONException e1) {
                // Malformed JSON gets the fixed message; other failures use the exception's
                // message, both with code -12343.
                onError("-12343", "服务器异常 稍后请重新尝试");
                return;
            } catch (Throwable e2) {
                onError("-12343", e2.getMessage());
                return;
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
    public void onSuccess(List<PersonalLetterReadModel> data) {

    }

    @Override
    public void onError(String code, String msg) {

    }
}
