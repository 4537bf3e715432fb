/*
 * Groups a titled list of LiveBean rooms under one category key, read from short_name, title and
 * data. Equality and hashing both use that key, so two groups with the same short_name count as
 * one.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import tv.douyu.misc.util.TextUtil;

public class RecoGameBean implements Serializable {
	/**
	 * Named cate_id but filled from the short_name key.
	 */
	@JSONField(name = "short_name")
	private String cate_id;
	@JSONField(name = "title")
	private String title;
	/**
	 * Starts as an empty list, so getRoomlist returns a list before any data arrives; setRoomlist
	 * stores the list it is given, including null.
	 */
	@JSONField(name = "data")
	private List<LiveBean> roomlist = new ArrayList<LiveBean>();

	public String getTitle() {
		return title;
	}

	public void setTitle(String value) {
		this.title = TextUtil.escapeText(value);
	}

	public List<LiveBean> getRoomlist() {
		return roomlist;
	}

	public void setRoomlist(List<LiveBean> roomlist) {
		this.roomlist = roomlist;
	}

	public String getCate_id() {
		return cate_id;
	}

	public void setCate_id(String value) {
		this.cate_id = TextUtil.escapeText(value);
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (o == this) {
			return true;
		}
		if ((o instanceof RecoGameBean) && ((RecoGameBean) o).getCate_id() != null && ((RecoGameBean) o).getCate_id().equals(this.getCate_id())) {
			return true;
		}
		return false;
	}

	/**
	 * Derived from the short_name string; any value is accepted.
	 */
	@Override
	public int hashCode() {
		return this.getCate_id() == null ? 0 : this.getCate_id().hashCode();
	}
}
