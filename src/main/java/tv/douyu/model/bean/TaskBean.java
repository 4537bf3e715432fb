package tv.douyu.model.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * A task command from the task page: times 0 means not done yet, reward_times > 0 means a reward
 * is waiting.
 */
public class TaskBean {

    @JSONField(name = "id")
    public int id;
    @JSONField(name = "times")
    public int times;
    @JSONField(name = "reward_times")
    public int reward_times;
    @JSONField(name = "text")
    public String text;

    public static TaskBean parseJson(String json) {
        return JSON.parseObject(json, TaskBean.class);
    }
}
