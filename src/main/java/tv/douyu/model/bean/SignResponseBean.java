package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * online_time is the watching time still needed before the sign-in reward.
 */
public class SignResponseBean {

    @JSONField(name = "online_time")
    public String online_time;
}
