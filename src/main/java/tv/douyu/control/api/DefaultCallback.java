/*
 * Callback for requests whose "data" field maps to one object of type T. The HTTP library parses T
 * off the response and hands it to onResponse. Both success and failure call onStart first and
 * then onSuccess or onError(code, msg).
 */
package tv.douyu.control.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.control.exception.JsonException;
import tv.douyu.misc.util.ErrorCode;
import tv.douyu.misc.util.LogUtil;

/**
 * 一般请求的callback响应
 * @param <T>
 */
public class DefaultCallback<T> extends Callback<T> implements BaseCallback<T> {

    //数据的类型
    private Class<T> dataClass;

    private String tag;


    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public DefaultCallback() {
        // T is read from the direct generic superclass, so use it as new DefaultCallback<Foo>(){}
        // or as a class that directly extends DefaultCallback<Foo>. A plain new
        // DefaultCallback<Foo>() sees a type variable, and the cast throws ClassCastException.
        this.dataClass = (Class<T>) ((ParameterizedType) (getClass().getGenericSuperclass())).getActualTypeArguments()[0];
    }


    @Override
    public void onFinish() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(String code, String msg) {

    }

    @Override
    public void onSuccess(T response) {

    }

    @Override
    public T parseNetworkResponse(Response response) throws Exception {
        JSONObject kvs = ErrorCode.parseResponse(response);
        T datas = null;
        // When parseResponse returns null, datas stays null and onSuccess receives null.
        if (kvs != null) {
            try {
                datas = JSON.parseObject(kvs.getString("data"), dataClass);
            } catch (Exception e) {
                // Any fastjson failure is rethrown as JsonException, so malformed data surfaces as
                // one exception type.
                throw new JsonException("json 解析异常");
            }
        }
        return datas;
    }

    @Override
    public void onError(Call call, final Exception e) {
        LogUtil.debug("URL", "request url is failed:" + call.request().url().url().toString());
        call.cancel();
        // Exceptions thrown by subclass hooks are caught and printed here, so they do not
        // propagate back into the HTTP library.
        try {
            onStart();
            onError(ErrorCode.fromException(e).getCode(), ErrorCode.fromException(e).getMsg());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onResponse(T response) {
        try {
            onStart();
            onSuccess(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
