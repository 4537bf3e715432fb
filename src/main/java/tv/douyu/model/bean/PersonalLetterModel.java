package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One letter in the list. status "1" means read; check is the edit-mode selection and pages is
 * set from the list reply, not from the record.
 */
public class PersonalLetterModel {

    @JSONField(name = "id")
    public String id;
    @JSONField(name = "sub")
    public String sub;
    @JSONField(name = "src_nick")
    public String src_nick;
    @JSONField(name = "ts")
    public String ts;
    @JSONField(name = "status")
    public String status;

    public int pages;

    private boolean check;

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isRead() {
        return "1".equals(status);
    }
}
