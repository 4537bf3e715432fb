/*
 * Holds a GiftGlobalBean and a flag for refreshing the screen, and writes both to the debug log as
 * soon as the constructor stores them; both fields are public and mutable.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.GiftGlobalBean;

import tv.douyu.misc.util.LogUtil;

public class RcvGloableGiftEvent {
	public GiftGlobalBean globalGift;
	public boolean notify; // 是否刷新界面

	public RcvGloableGiftEvent() {
		super();
	}

	public RcvGloableGiftEvent(GiftGlobalBean globalGift, boolean notify) {
		super();
		this.globalGift= globalGift;
		this.notify = notify;
		LogUtil.debug("ZC_PlayerActivity", "gift msg " + globalGift	+ "isnotity " + notify);
	}
	
}
