package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Name and icon of one user level.
 */
public class RankInfoBean {

    @JSONField(name = "name")
    public String name;
    @JSONField(name = "icon_url")
    public String iconUrl;
}
