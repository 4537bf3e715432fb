/*
 * Reuses LiveBean for recommendation entries but reads id, src and name into its own fields from
 * the keys id, pic_url and title. LiveBean's equals and hashCode call getId(), so they use this
 * class's id, and hashCode still needs that id to be numeric.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import tv.douyu.misc.util.TextUtil;

public class RecoBean extends LiveBean {
	@JSONField(name = "id")
	private String id = null;
	@JSONField(name = "pic_url")
	private String src = null;
	@JSONField(name = "title")
	private String name = null;

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String value) {
		this.id = TextUtil.escapeText(value);
	}

	@Override
	public String getSrc() {
		return src;
	}

	@Override
	public void setSrc(String value) {
		this.src = TextUtil.escapeText(value);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String value) {
		this.name = TextUtil.escapeText(value);
	}

	@Override
	public String toString() {
		return "RecoBean{" + "id='" + id + '\'' + ", src='" + src + '\'' + ", name='" + name + '\'' + '}';
	}
}
