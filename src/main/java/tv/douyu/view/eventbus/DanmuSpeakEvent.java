/*
 * Wraps one DanmukuBean chat message with a notify flag; ChatFragment renders it and refreshes its
 * list only when notify is true.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.DanmukuBean;

public class DanmuSpeakEvent{

	public DanmukuBean danmu;
    public boolean notify; // 是否刷新界面
    
	public DanmuSpeakEvent() {
		super();
	}

	public DanmuSpeakEvent(DanmukuBean danmu, boolean notify) {
		super();
		this.danmu = danmu;
		this.notify = notify;
	}
	
	
}
