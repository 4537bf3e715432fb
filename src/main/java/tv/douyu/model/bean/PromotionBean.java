/*
 * A promotion's id and title, bound to the JSON keys of the same name.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class PromotionBean {

    @JSONField(name = "id")
    public String id;
    @JSONField(name = "title")
    public String title;
}
