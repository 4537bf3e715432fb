/*
 * Parses a paged private-message list from an async future into PersonalLetterModel objects.
 * onCompleted casts the result to String and passes it to parseResponse. parseResponse calls
 * onFinish first, then ends in one onError or onSuccess call. The "data" object carries a "record"
 * field with the items and a "pages" count, which is copied onto every item. The hook methods are
 * empty, so a subclass overrides them to receive the outcome.
 */
package tv.douyu.control.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.koushikdutta.async.future.FutureCallback;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.misc.util.TextUtil;
import tv.douyu.model.bean.PersonalLetterModel;

public class PersonalLetterCallBack implements FutureCallback, BaseCallback<List<PersonalLetterModel>> {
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
                    // On a nonzero error the message is null and "data" is never read; error 3
                    // gives code "Error3".
                    onError("Error" + jsonObject.getInteger("error"), null);
                    return;
                } else {
                    //解析
                    try {
                        JSONObject pages = null;
                        List<PersonalLetterModel> dataList = null;
                        // This try swallows every failure in reading "data" or parsing "record".
                        // In that case dataList stays null, and pages stays null if "data" was
                        // missing.
                        try {
                            pages = jsonObject.getJSONObject("data");
                            // "record" is read as text, passed through TextUtil.escapeText, and only then
                            // parsed as an array.
                            dataList = JSON.parseArray(TextUtil.escapeText(pages.getString("record")), PersonalLetterModel.class);
                        } catch (Exception e1) {

                        }
                        // Substituting an empty list means onSuccess never receives null. For
                        // example, a missing "data" object makes pages.getString throw, the
                        // exception is swallowed, and the result is an empty list.
                        if (dataList == null) {
                            dataList = new ArrayList<PersonalLetterModel>();
                        }
                        // With an empty list the body never runs, so a null pages does not throw.
                        // Otherwise each item gets the same total page count.
                        for (PersonalLetterModel letterModel : dataList) {
                            letterModel.pages = pages.getInteger("pages");
                        }
                        onSuccess(dataList);
                        return;
                    } catch (JSONException e1) {
                        onError("-12343", "服务器异常 稍后请重新尝试");
                        return;
                    } catch (Throwable e2) {
                        onError("-12343", e2.getMessage());
                        return;
                    }
                }
            } catch (JSONException e1) {
                // The outer handlers cover the first parse of the whole response and a missing
                // "error" field.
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
    public void onSuccess(List<PersonalLetterModel> data) {

    }

    @Override
    public void onError(String code, String msg) {

    }
}
