// Stand-in for UMeng social (com.umeng.socialize, not served): the code a share reports on success.
package com.umeng.socialize.bean;

public class StatusCode {
    public static final int ST_CODE_SUCCESSED = 200;
}
