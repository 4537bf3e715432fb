/*
 * Request lifecycle hooks: start, error with code and message, typed success, finish.
 */
package tv.douyu.control.api;

public interface BaseCallback<T> {
    void onStart();

    void onError(String code, String msg);

    /**
     * 成功回调
     * @param response 成功之后的响应体
     */
    void onSuccess(T response);

    void onFinish();
}
