/*
 * Holds one live room that fastjson parses from keys such as room_id, room_name and nickname, and
 * every setter passes its value through TextUtil.escapeText. Identity rests on getId(): equals
 * compares ids and hashCode parses the id as an integer. Subclasses such as RecoBean override
 * getId, so both methods then use the subclass's id.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.misc.util.TextUtil;

public class LiveBean implements Serializable {

	@JSONField(name = "room_id")
	private String id = null;
	@JSONField(name = "room_name")
	private String name = null;
	@JSONField(name = "nickname")
	private String nick = null;
	@JSONField(name = "online")
	private String online = null;
	@JSONField(name = "fans")
	private String fans = null;
	@JSONField(name = "room_src")
	private String src = null;
	@JSONField(name = "game_name")
	private String gameName;

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String value) {
		this.gameName = TextUtil.escapeText(value);
	}

	public String getId() {
		return id;
	}

	public void setId(String value) {
		this.id = TextUtil.escapeText(value);
	}

	public String getFans() {
		return fans;
	}

	public void setFans(String value) {
		this.fans = TextUtil.escapeText(value);
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String value) {
		this.src = TextUtil.escapeText(value);
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = TextUtil.escapeText(value);
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String value) {
		this.nick = TextUtil.escapeText(value);
	}

	public String getOnline() {
		return online;
	}

	public void setOnline(String value) {
		this.online = TextUtil.escapeText(value);
	}

	@Override
	public String toString() {
		// Reads six fields directly rather than through getters and leaves out gameName.
		return "LiveBean{" + "id='" + id + '\'' + ", src='" + src + '\'' + ", name='" + name + '\'' + ", nick='" + nick + '\'' + ", online='" + online + '\'' + ", fans='" + fans + '\'' + '}';
	}

	/**
	 * Equality uses getId() only, so a subclass that overrides getId changes the key. A null id on
	 * the other object makes the two unequal.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (o == this) {
			return true;
		}
		if ((o instanceof LiveBean) && ((LiveBean) o).getId() != null && ((LiveBean) o).getId().equals(this.getId())) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Needs a decimal id within int range: "1024" hashes to 1024, while a null id or a
		// non-numeric one such as "abc" throws NumberFormatException.
		return Integer.parseInt(this.getId());
	}
}
