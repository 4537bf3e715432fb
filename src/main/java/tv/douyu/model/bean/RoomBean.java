/*
 * Holds one live room as read from JSON, with each field bound to its JSON key by @JSONField. Most
 * string setters pass the value through TextUtil.escapeText before storing it. setLines, setGifts,
 * setChild_id and setOwerWeight store what they are given unchanged. Room identity rests on the id
 * string alone: equals compares ids, and hashCode parses the id as an int, so rooms work as keys
 * in hash-based collections only when their ids are numeric. isCheck is a selection flag with no
 * @JSONField name.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.TextUtil;

public class RoomBean implements Serializable {
	@JSONField(name = "room_id")
	private String id = "";
	@JSONField(name = "cdns")
	private ArrayList<String> lines;
	@JSONField(name = "gift")
	private ArrayList<GiftBean> gifts;
	@JSONField(name = "room_src")
	private String cover = "";
	@JSONField(name = "show_status")
	private String state = "";
	@JSONField(name = "owner_avatar")
	private String avatar = "";
	@JSONField(name = "room_name")
	private String name = "";
	@JSONField(name = "online")
	private String online = "";
	@JSONField(name = "nickname")
	private String nick = "";
	@JSONField(name = "show_details")
	private String detail = "";
	@JSONField(name = "rtmp_url")
	private String rtmpUrl = "";
	@JSONField(name = "rtmp_live")
	private String rtmpLive = "";
	@JSONField(name = "servers")
	private String serverArray = "";
	@JSONField(name = "vod_quality")
	private String quality = "0";
	@JSONField(name = "cate_id")
	private String cateID = "0";
	@JSONField(name = "child_id")
	private String child_id = "0";
	/**
	 * Unlike most text fields, fans starts as null, so getFans can return null before a value is
	 * set.
	 */
	@JSONField(name = "fans")
	private String fans = null;
	@JSONField(name = "url")
	private String roomUrl = "";
	@JSONField(name = "rtmp_multi_bitrate")
	private String bitrate = "";
	@JSONField(name = "owner_weight")
	private String owerWeight;
	@JSONField(name = "game_name")
	private String gameName;
	@JSONField(name = "game_url")
	private String gameUrl = "";
	@JSONField(name = "owner_uid")
	private String owner_uid;

	private boolean isCheck = false;

	public boolean isCheck() {
		return isCheck;
	}

	public void setIsCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public ArrayList<GiftBean> getGifts() {
		return gifts;
	}

	public void setGifts(ArrayList<GiftBean> gifts) {
		this.gifts = gifts;
	}

	public ArrayList<String> getLines() {
		return lines;
	}

	/**
	 * Stores the caller's list reference itself, so later changes to that list show through
	 * getLines, and the entries are not escaped.
	 */
	public void setLines(ArrayList<String> mlines) {
		lines = mlines;
	}

	public String getOwerWeight() {
		return owerWeight;
	}

	public void setOwerWeight(String value) {
		owerWeight = value;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String value) {
		// Escapes on the way in, so getGameName returns the escaped form, not the raw input.
		gameName = TextUtil.escapeText(value);
	}

	public String getOwner_uid() {
		return owner_uid;
	}

	public void setOwner_uid(String value) {
		owner_uid = TextUtil.escapeText(value);
	}

	public String getBitrate() {
		return bitrate;
	}

	public void setBitrate(String value) {
		bitrate = TextUtil.escapeText(value);
	}

	public String getFans() {
		return fans;
	}

	/**
	 * Runs NumberUtils.toLong on the stored fans text each time it is called; nothing is cached,
	 * so a later setFans changes the result.
	 */
	public long getFansCount() {
		return NumberUtils.toLong(fans);
	}

	public void setFans(String value) {
		fans = TextUtil.escapeText(value);
	}

	public String getCateID() {
		return cateID;
	}

	public void setCateID(String value) {
		cateID = TextUtil.escapeText(value);
	}

	public String getChild_id() {
		return child_id;
	}

	/**
	 * Stored as given, without the escapeText step that most other setters apply.
	 */
	public void setChild_id(String child_id) {
		this.child_id = child_id;
	}

	public String getState() {
		return state;
	}

	public void setState(String value) {
		state = TextUtil.escapeText(value);
	}

	public String getQuality() {
		return quality;
	}

	public void setQuality(String value) {
		quality = TextUtil.escapeText(value);
	}

	public String getOnline() {
		return online;
	}

	public void setOnline(String value) {
		online = TextUtil.escapeText(value);
	}

	public String getRoomUrl() {
		return roomUrl;
	}

	public void setRoomUrl(String value) {
		roomUrl = TextUtil.escapeText(value);
	}

	public String getGameUrl() {
		return gameUrl;
	}

	public void setGameUrl(String value) {
		gameUrl = TextUtil.escapeText(value);
	}

	public String getId() {
		return id;
	}

	public void setId(String value) {
		this.id = TextUtil.escapeText(value);
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String value) {
		this.cover = TextUtil.escapeText(value);
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String value) {
		this.avatar = TextUtil.escapeText(value);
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

	public String getDetail() {
		return detail;
	}

	public void setDetail(String value) {
		this.detail = TextUtil.escapeText(value);
	}

	public String getRtmpUrl() {
		return rtmpUrl;
	}

	public void setRtmpUrl(String value) {
		this.rtmpUrl = TextUtil.escapeText(value);
	}

	public String getRtmpLive() {
		return rtmpLive;
	}

	public void setRtmpLive(String value) {
		this.rtmpLive = TextUtil.escapeText(value);
	}

	public String getServerArray() {
		return serverArray;
	}

	public void setServerArray(String value) {
		this.serverArray = TextUtil.escapeText(value);
	}

	/**
	 * True only when an owner uid is set and matches uid exactly. A null owner_uid gives false for
	 * any argument, and a null uid gives false for any owner.
	 */
	public boolean isOwnerRoom(String uid) {
		return owner_uid != null && owner_uid.equals(uid);
	}

	@Override
	public String toString() {
		// Lists most text fields for debugging. Left out are lines, gifts, cateID, child_id,
		// bitrate, owerWeight, gameName, owner_uid and isCheck.
		return "RoomBean{" + "id='" + id + '\'' + ", cover='" + cover + '\'' + ", avatar='" + avatar + '\'' + ", name='" + name + '\'' + ", online='"
				+ online + '\'' + ", nick='" + nick + '\'' + ", detail='" + detail + '\'' + ", rtmpUrl='" + rtmpUrl + '\'' + ", rtmpLive='" + rtmpLive
				+ '\'' + ", serverArray='" + serverArray + '\'' + ", quality='" + quality + '\'' + ", room_url='" + roomUrl + '\'' + ", game_url='"
				+ gameUrl + '\'' + ", status = '" + state + '\'' + ", fans='" + fans + '\'' + '}';
	}

	/**
	 * Two rooms are equal when their id strings match exactly, whatever their other fields hold,
	 * so a refreshed copy of a room equals the older one. Here "12" and "012" count as different
	 * rooms.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		if (o == this)
			return true;
		if (!(o instanceof RoomBean))
			return false;
		if (((RoomBean) o).getId().equals(this.getId()))
			return true;
		return false;

	}

	@Override
	public int hashCode() {
		// Parses the id as a decimal int, so "1024" hashes to 1024. An empty, non-numeric or
		// out-of-range id makes Integer.parseInt throw NumberFormatException. Ids that equals
		// treats as equal always parse to the same value, which keeps the two methods consistent.
		return Integer.parseInt(getId());
	}
}
