/*
 * Holds a title and a url that fastjson fills from JSON.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class ActiveBean {

    @JSONField(name = "title")
    public String title;
    @JSONField(name = "url")
    public String url;
}
