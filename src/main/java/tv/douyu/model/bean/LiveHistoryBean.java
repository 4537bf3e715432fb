/*
 * Holds one viewing-history room entry that fastjson parses from nineteen JSON keys; every value
 * is stored as a string and starts as null. Every setter passes its value through
 * TextUtil.escapeText. Identity rests on the room id alone through equals and hashCode, the same
 * rule LiveBean uses, though this class does not extend it.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.misc.util.TextUtil;

public class LiveHistoryBean implements Serializable {

	@JSONField(name = "show_status")
	private String showStatus = null;
	@JSONField(name = "room_name")
	private String roomName = null;
	@JSONField(name = "cate_id")
	private String cateId = null;
	@JSONField(name = "room_src")
	private String roomSrc = null;
	/**
	 * This room id, read from room_id, is the only field equals and hashCode look at.
	 */
	@JSONField(name = "room_id")
	private String id = null;
	@JSONField(name = "show_id")
	private String showId = null;
	@JSONField(name = "fans")
	private String fans = null;
	/**
	 * Filled from the short key lt.
	 */
	@JSONField(name = "lt")
	private String lastTime = null;
	@JSONField(name = "game_name")
	private String gameName = null;
	@JSONField(name = "game_url")
	private String gameUrl = null;
	/**
	 * Holds the nickname key; the owner_uid key goes to nickName below, so getNincName and
	 * getNickName return different values.
	 */
	@JSONField(name = "nickname")
	private String nincName = null;
	@JSONField(name = "url")
	private String url = null;
	@JSONField(name = "show_time")
	private String showTime = null;
	/**
	 * Receives the owner_uid value despite its field name, and getNickName returns it.
	 */
	@JSONField(name = "owner_uid")
	private String nickName = null;
	@JSONField(name = "specific_catalog")
	private String specificCatalog = null;
	@JSONField(name = "specific_status")
	private String specificStatus = null;
	@JSONField(name = "vod_quality")
	private String vodQuality = null;
	/**
	 * online and fake_user_num are both kept as strings, so a caller that needs a number must
	 * parse them.
	 */
	@JSONField(name = "online")
	private String online = null;
	@JSONField(name = "fake_user_num")
	private String fakeUserNum = null;

	/**
	 * Leaves all nineteen fields null until the setters or fastjson fill them.
	 */
	public LiveHistoryBean() {
	}

	public String getShowStatus() {
		return showStatus;
	}

	public void setShowStatus(String value) {
		this.showStatus = TextUtil.escapeText(value);
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String value) {
		this.roomName = TextUtil.escapeText(value);
	}

	public String getCateId() {
		return cateId;
	}

	public void setCateId(String value) {
		this.cateId = TextUtil.escapeText(value);
	}

	public String getRoomSrc() {
		return roomSrc;
	}

	public void setRoomSrc(String value) {
		this.roomSrc = TextUtil.escapeText(value);
	}

	public String getId() {
		return id;
	}

	public void setId(String value) {
		this.id = TextUtil.escapeText(value);
	}

	public String getShowId() {
		return showId;
	}

	public void setShowId(String value) {
		this.showId = TextUtil.escapeText(value);
	}

	public String getFans() {
		return fans;
	}

	public void setFans(String value) {
		this.fans = TextUtil.escapeText(value);
	}

	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String value) {
		this.lastTime = TextUtil.escapeText(value);
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String value) {
		this.gameName = TextUtil.escapeText(value);
	}

	public String getGameUrl() {
		return gameUrl;
	}

	public void setGameUrl(String value) {
		this.gameUrl = TextUtil.escapeText(value);
	}

	public String getNincName() {
		return nincName;
	}

	public void setNincName(String value) {
		this.nincName = TextUtil.escapeText(value);
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String value) {
		this.url = TextUtil.escapeText(value);
	}

	public String getShowTime() {
		return showTime;
	}

	public void setShowTime(String value) {
		this.showTime = TextUtil.escapeText(value);
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String value) {
		this.nickName = TextUtil.escapeText(value);
	}

	public String getSpecificCatalog() {
		return specificCatalog;
	}

	public void setSpecificCatalog(String value) {
		this.specificCatalog = TextUtil.escapeText(value);
	}

	public String getSpecificStatus() {
		return specificStatus;
	}

	public void setSpecificStatus(String value) {
		this.specificStatus = TextUtil.escapeText(value);
	}

	public String getVodQuality() {
		return vodQuality;
	}

	public void setVodQuality(String value) {
		this.vodQuality = TextUtil.escapeText(value);
	}

	public String getOnline() {
		return online;
	}

	public void setOnline(String value) {
		this.online = TextUtil.escapeText(value);
	}

	public String getFakeUserNum() {
		return fakeUserNum;
	}

	public void setFakeUserNum(String value) {
		this.fakeUserNum = TextUtil.escapeText(value);
	}

	@Override
	public String toString() {
		return "RecoBean{" + "id='" + "" + '\'' + ", src='" + "" + '\'' + ", name='" + "" + '\'' + '}';
	}

	/**
	 * Equal when room ids match, as in LiveBean. A null id on the other bean makes the two
	 * unequal.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (o == this) {
			return true;
		}
		// Only another LiveHistoryBean can be equal; a LiveBean with the same room id is not,
		// because the instanceof test fails.
		if ((o instanceof LiveHistoryBean) && ((LiveHistoryBean) o).getId() != null && ((LiveHistoryBean) o).getId().equals(this.getId())) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// As in LiveBean, the id must be a decimal int: "1024" gives 1024, and a null or
		// non-numeric id throws NumberFormatException.
		return Integer.parseInt(this.getId());
	}
}
