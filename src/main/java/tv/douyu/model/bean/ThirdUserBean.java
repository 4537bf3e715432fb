package tv.douyu.model.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * A third-party account not yet joined to a user, from the message of an error -4.
 */
public class ThirdUserBean {

    @JSONField(name = "nickname")
    public String nickname;
    @JSONField(name = "img_url")
    public String img_url;
    @JSONField(name = "union_id")
    public String union_id;

    /**
     * Returns null when json is not a ThirdUserBean object.
     */
    public static ThirdUserBean parseJson(String json) {
        try {
            return JSON.parseObject(json, ThirdUserBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
