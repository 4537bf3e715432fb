package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One letter with its body; ts is in Unix seconds.
 */
public class PersonalLetterInfoModel {

    @JSONField(name = "mid")
    public String mid;
    @JSONField(name = "sub")
    public String sub;
    @JSONField(name = "src_nick")
    public String src_nick;
    @JSONField(name = "src_id")
    public String src_id;
    @JSONField(name = "ts")
    public String ts;
    @JSONField(name = "body")
    public String body;
}
