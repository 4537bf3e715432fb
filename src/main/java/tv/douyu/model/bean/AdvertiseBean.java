package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * An ad: url is the picture, link is where a click goes. Passed as the "advertise" extra.
 */
public class AdvertiseBean implements Serializable {

    @JSONField(name = "id")
    public String id;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "url")
    public String url;
    @JSONField(name = "link")
    public String link;
}
