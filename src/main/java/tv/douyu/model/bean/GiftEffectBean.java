/*
 * Pairs a gift id with a mobile broadcast icon, and both start as empty strings.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class GiftEffectBean {
	@JSONField(name="id")
	public String giftId = "";
	@JSONField(name="mobile_broadcast_icon")
	public String mobileBroadcastIcon = "";
}
