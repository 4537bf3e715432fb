/*
 * Carries the title, text, image and link of an activity to share, read from JSON. The four string
 * setters escape their input with TextUtil.escapeText. Because the fields are public, direct
 * writes skip that step.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.misc.util.TextUtil;

public class ShareActivityBean implements Serializable {

	@JSONField(name="content")
	public String content;
	@JSONField(name="url")
	public String img_url;
	@JSONField(name="name")
	public String title;
	@JSONField(name="link")
	public String link_url;
	/*分享平台*/
	@JSONField(name="platform")
	public int platform = 0;

	public void setTitle(String title) {
		this.title = TextUtil.escapeText(title);
	}
	public void setContent(String content) {
		this.content = TextUtil.escapeText(content);
	}
	public void setImg_url(String img_url) {
		this.img_url = TextUtil.escapeText(img_url);
	}
	public void setLink_url(String link_url) {
		this.link_url = TextUtil.escapeText(link_url);
	}
}
