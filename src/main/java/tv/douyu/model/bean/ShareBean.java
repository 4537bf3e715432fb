/*
 * Groups a Umeng share target with its text and a numeric type.
 */
package tv.douyu.model.bean;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareBean {
    public SHARE_MEDIA media;
    public String text;
    public int type;
}
