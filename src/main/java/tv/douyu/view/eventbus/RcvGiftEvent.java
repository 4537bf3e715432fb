/*
 * Carries a gift broadcast and a notify flag and logs both on creation; ChatFragment builds the
 * chat line after the gift image loads, refreshing only if notify is set.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;

import tv.douyu.misc.util.LogUtil;

public class RcvGiftEvent{
	public GiftBroadcastBean gift;
	public boolean notify; // 是否刷新界面

	public RcvGiftEvent() {
		super();
	}

	public RcvGiftEvent(GiftBroadcastBean gift, boolean notify) {
		super();
		this.gift = gift;
		this.notify = notify;
		LogUtil.debug("ZC_PlayerActivity", "gift msg " + gift
				+ "isnotity " + notify);
	}

}
