/*
 * Wraps a RcvGiveYuWanMsgBean with a notify flag; ChatFragment turns it into a line ending in an
 * icon and refreshes only when notify is set.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.RcvGiveYuWanMsgBean;

public class RcvGiveYuWanEvent {

	public RcvGiveYuWanMsgBean yuWanMsg;
    public boolean notify; // 是否刷新界面
	public RcvGiveYuWanEvent() {
		super();
	}

	public RcvGiveYuWanEvent(RcvGiveYuWanMsgBean yuWanMsg, boolean notify) {
		super();
		this.yuWanMsg = yuWanMsg;
		this.notify = notify;
	}
	
	
}
