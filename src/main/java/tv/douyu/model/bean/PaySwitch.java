package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Which pay methods are open; "0" means open (OrderPayActivity shows a way whose value is "0"). Read from YuChiPrice's "switch" object.
 */
public class PaySwitch implements Serializable {

    @JSONField(name = "ali_pay")
    public String aliPay;
    @JSONField(name = "weixin_pay")
    public String weixinPay;
    @JSONField(name = "union_pay")
    public String unionPay;
}
