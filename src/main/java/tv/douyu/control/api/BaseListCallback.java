package tv.douyu.control.api;

import java.util.List;

/**
 * 专门处理 数据 是list时
 * @param <T>
 */
public interface BaseListCallback<T> {
    /**
     * Same contract as BaseCallback, but a success delivers the parsed list, which may be null.
     */
    void onStart();

    void onError(String code, String msg);

    /**
     * 成功回调
     * @param response 成功之后的响应体
     */
    void onSuccess(List<T> response);

    /**
     * 结束
     */
    void onFinish();
}
