package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * show is 1 when the game center is to be shown.
 */
public class GameCenterSwitchBean {

    @JSONField(name = "show")
    private int show;

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }
}
