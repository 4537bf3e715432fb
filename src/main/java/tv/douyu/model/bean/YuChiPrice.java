/*
 * Maps price settings from JSON: a float unit price, int gold bounds, a PaySwitch object under the
 * "switch" key, and two payment maxima kept as strings.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class YuChiPrice implements Serializable {

	@JSONField(name = "unit_price")
	public float price;
	@JSONField(name = "min_gold")
	public int min_gold;
	@JSONField(name = "max_gold")
	public int max_gold;
	@JSONField(name = "switch")
	public PaySwitch paySwitch;
	@JSONField(name = "weixin_max_pay")
	public String weixin_max_pay;
	@JSONField(name = "union_pay_max")
	public String union_pay_max;
}
