/*
 * Requests a URL over HTTP and returns the connection's URL as a string when the response is 200.
 * Every failure is reported through the caller's Error callback and yields null instead of an
 * exception. One shared instance is handed out by getInstance.
 */
package tv.douyu.misc.util;

import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

public class TimeStampManager {

    private static TimeStampManager instance = null;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static TimeStampManager getInstance() {
        if (null == instance) {
            instance = new TimeStampManager();
        }
        return instance;
    }

    public String resolveUrl(final String pathUrl, Error error) {
        LogUtil.debug("timestamp", "pathUrl: " + pathUrl);
        String result = null;
        // Null or empty input skips the request and returns null without calling error.
        if (!TextUtils.isEmpty(pathUrl)) {
            HttpURLConnection connection = null;
            try {
                URL url = new URL(pathUrl);
                connection = (HttpURLConnection) url.openConnection();
                // getResponseCode sends the request; 408 gets the timeout message, and other codes
                // become text such as "error:404".
                final int code = connection.getResponseCode();
                if (code == 200) {
                    result = connection.getURL().toString();
                } else if (code == 408) {
                    error.onError("网络连接超时");
                } else {
                    error.onError(String.format("error:%d", code));
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                error.onError("url格式不正确");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                error.onError("不支持的编码");
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                error.onError("网络连接超时");
            } catch (IOException e) {
                e.printStackTrace();
                error.onError("网络连接发生错误");
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                LogUtil.debug("timestamp", "error: " + error);
            }
        }
        return result;
    }

}
