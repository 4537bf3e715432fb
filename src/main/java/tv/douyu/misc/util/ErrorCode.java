/*
 * Turns HTTP responses and the exceptions they raise into a code and message pair.
 * parseResponseWithKey reads the JSON body and returns it when its error field is "0". For the
 * token, login and session codes it starts a token refresh and throws UnknownException, and for
 * other codes it throws DataFailException carrying "code|data". fromException maps each exception
 * type back to a code and message, splitting DataFailException text on bars.
 */
package tv.douyu.misc.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import okhttp3.Response;

import tv.douyu.control.exception.DataFailException;
import tv.douyu.control.exception.JsonException;
import tv.douyu.control.exception.NullDataException;
import tv.douyu.control.exception.UnknownException;
import tv.douyu.control.manager.TokenManager;
import tv.douyu.control.manager.UserInfoManger;

public class ErrorCode {

    /**
     * Code given to every failure that carries no server code of its own.
     */
    public static final String defaultCode = "-12343";

    public static final String serverErrorMsg = "服务器异常 稍后请重新尝试";

    /**
     * This and the next two codes make parseResponseWithKey start a token refresh and throw
     * UnknownException.
     */
    public static final String tokenErrorCode = "903";
    public static final String loginErrorCode = "902";
    public static final String sessionErrorCode = "110008";
    public static final String verifyFailCode = "120012";
    public static final String verifyExpiredCode = "120013";
    public static final String typeThreeCode = "3";
    public static final String paramErrorCode = "1003";
    public static final String typeOneCode = "101";
    public static final String typeTwoCode = "102";

    //http successCode
    public static final String successCode = "200";
    public static final String createdCode = "201";
    public static final String acceptedCode = "202";
    public static final String noContentCode = "204";
    public static final String resetContentCode = "205";
    public static final String partialContentCode = "206";

    String code;
    String msg;

    @Override
    public String toString() {
        return "ErrorCode{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }

    public ErrorCode() {
    }

    public static ErrorCode fromException(Exception e) {
        ErrorCode errorCode = new ErrorCode();
        // A null exception is treated like an unrecognised one: the default code and the generic
        // server message.
        if (e == null) {
            errorCode.setCode(defaultCode);
            errorCode.setMsg(serverErrorMsg);
        } else {
            if (e instanceof NullDataException) {
                errorCode.setCode(defaultCode);
                errorCode.setMsg(e.getMessage());
            } else if (e instanceof JsonException) {
                errorCode.setCode(defaultCode);
                errorCode.setMsg(serverErrorMsg);
            } else if (e instanceof UnknownException) {
                errorCode.setCode(defaultCode);
                errorCode.setMsg(e.getMessage());
            } else if (e instanceof DataFailException) {
                // Expects "code|msg" as built by parseResponseWithKey: "1003|bad param" gives code
                // "1003" and message "bad param". The -1 limit keeps a trailing empty piece, so
                // "1003|" yields an empty message; with no bar at all, index 1 does not exist and
                // an ArrayIndexOutOfBoundsException escapes.
                errorCode.setCode(e.getMessage().split("\\|")[0]);
                errorCode.setMsg(e.getMessage().split("\\|", -1)[1]);
            } else {
                errorCode.setCode(defaultCode);
                errorCode.setMsg(serverErrorMsg);
            }
            LogUtil.info("error code", "error code: " + errorCode.toString());
            LogUtil.info("error msg", "error msg: " + e.getStackTrace());
        }
        return errorCode;

    }

    /****
     *
     * 处理，http第一层error
     */
    public static JSONObject parseResponse(Response response) throws Exception {
        return parseResponseWithKey("", response);
    }


    /****
     *
     * 处理，http第一层error
     */
    public static JSONObject parseResponseWithKey(String errorkey, Response response) throws Exception {

        // An empty or null key falls back to "error".
        if (TextUtils.isEmpty(errorkey))
        {
            errorkey = "error";
        }
        // An OkHttp body can be read only once, so the text is kept in responseStr for the rest of
        // the method.
        String responseStr = response.body().string();

        LogUtil.verbose("tag", "resolveMsg response:" + responseStr);

        if (responseStr == null) {
            throw new NullDataException("数据为空");
        }
        JSONObject dataJson = null;
        try {
            dataJson = JSON.parseObject(responseStr);

            if (dataJson == null) throw new NullDataException("数据为空");

            // Success needs the field to read exactly "0"; getString turns a numeric 0 into "0",
            // so either JSON form passes.
            if (TextUtils.equals(dataJson.getString(errorkey), "0")) {
                return TextUtils.equals(dataJson.getString(errorkey), "0") ? dataJson : null;
            } else if (TextUtils.equals(dataJson.getString(errorkey), ErrorCode.tokenErrorCode)
                    || TextUtils.equals(dataJson.getString(errorkey), ErrorCode.loginErrorCode)
                    || TextUtils.equals(dataJson.getString(errorkey), ErrorCode.sessionErrorCode)) {

                // The refresh uses the stored long token with no callback, and the caller still
                // gets an exception for this response.
                new TokenManager().refreshToken(1, UserInfoManger.getInstance().getLongToken(), null);
                throw new UnknownException();
            } else {
                // Joins the error code and the raw data field with a bar, the form that
                // fromException splits.
                throw new DataFailException(dataJson.getString(errorkey).toString() + "|" + dataJson.getString("data"));
            }
        } catch (JSONException e) {
            // Only JSON parse errors become JsonException; the NullDataException and
            // DataFailException thrown above are not JSONException and propagate unchanged.
            throw new JsonException("json 解析异常");
        }

    }

    public ErrorCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
