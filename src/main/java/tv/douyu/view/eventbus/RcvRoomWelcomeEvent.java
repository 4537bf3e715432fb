/*
 * Wraps a RoomWelcomeMsgBean with a notify flag; ChatFragment renders it as a red welcome line and
 * refreshes its list only when notify is true.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;

public class RcvRoomWelcomeEvent {

	public RoomWelcomeMsgBean welcomeMsg;
    public boolean notify; // 是否刷新界面
    
    public RcvRoomWelcomeEvent() {
		super();
	}

	public RcvRoomWelcomeEvent(RoomWelcomeMsgBean subload, boolean notify) {
		super();
		this.welcomeMsg = subload;
		this.notify = notify;
	}
	
	
}
