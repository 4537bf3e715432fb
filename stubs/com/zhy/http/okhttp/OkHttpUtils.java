// Stand-in for the OkHttpUtils library (not served): request builders handing the work on to okhttp3.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

public class OkHttpUtils {

    /** A GET request. */
    public static GetBuilder get() {
        return new GetBuilder();
    }

    /** A form POST request; multipart once a file is added. */
    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
