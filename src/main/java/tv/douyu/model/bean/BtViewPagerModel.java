/*
 * Holds one pager page's settings: four fields bound by fastjson to the JSON keys isfresh, mid,
 * pageID and title, plus nowClass, which has no JSON key and is filled only through its setter.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.base.SoraFragment;

public class BtViewPagerModel implements Serializable{

	@JSONField(name = "isfresh")
	private boolean isfresh;
	@JSONField(name = "mid")
	private String mid;
	@JSONField(name = "pageID")
	private String pageID;
	@JSONField(name = "title")
	private String title;
	/**
	 * Stores a SoraFragment subclass rather than an instance, so the reader must create the
	 * fragment itself; it stays null until setNowClass is called.
	 */
	private Class<? extends SoraFragment> nowClass;

	public boolean isfresh() {
		return isfresh;
	}

	public void setIsfresh(boolean isfresh) {
		this.isfresh = isfresh;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getPageID() {
		return pageID;
	}

	public void setPageID(String pageID) {
		this.pageID = pageID;
	}

	public Class<? extends SoraFragment> getNowClass() {
		return nowClass;
	}

	public void setNowClass(Class<? extends SoraFragment> nowClass) {
		this.nowClass = nowClass;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	
	
}
