/*
 * Holds update details and related switches returned as JSON, with each field bound to its key by
 * @JSONField. All fields are public and also have getters and setters that store values unchanged,
 * with no escaping. Flags such as force_update, channel_switch and eticket_switch arrive as
 * strings, so callers compare text rather than booleans. Only getChannelSwitch changes what it
 * returns: null becomes "".
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class UpdateInfoBean {
	@JSONField(name = "version")
	public String version;
	@JSONField(name = "update_content")
	public String updateContent;
	/**
	 * Kept as the raw server string, not a boolean; callers interpret its text.
	 */
	@JSONField(name = "force_update")
	public String forceUpdate;
	@JSONField(name = "down_url")
	public String downUrl;
	@JSONField(name = "filesize")
	public String fileSize;
	@JSONField(name = "avatar_url")
	public String avatarUrl;
	@JSONField(name = "broadcast")
	public String broadcast;
	/**
	 * Null when the JSON has no share_content key. setShareContent keeps the caller's list
	 * reference, so later changes to that list show here.
	 */
	@JSONField(name = "share_content")
	public List<String> shareContent;
	@JSONField(name = "h5Ident")
	public String h5Ident;
	@JSONField(name = "channel_switch")
	public String channelSwitch;
	@JSONField(name = "eticket_switch")
	public String eticketSwitch;
	@JSONField(name = "timestamp")
	public String timestamp;
	@JSONField(name = "delay_time")
	public String delayTime;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	public void setUpdateContent(String updateContent) {
		this.updateContent = updateContent;
	}

	public String getForceUpdate() {
		return forceUpdate;
	}

	public void setForceUpdate(String forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getBroadcast() {
		return broadcast;
	}

	public void setBroadcast(String broadcast) {
		this.broadcast = broadcast;
	}

	public List<String> getShareContent() {
		return shareContent;
	}

	public void setShareContent(List<String> shareContent) {
		this.shareContent = shareContent;
	}

	public String getH5Ident() {
		return h5Ident;
	}

	public void setH5Ident(String h5Ident) {
		this.h5Ident = h5Ident;
	}

	public String getChannelSwitch() {
		// Returns "" in place of null, so callers can call string methods on the result without a
		// null check. This is the only getter here that substitutes a value.
		return channelSwitch == null ? "" : channelSwitch;
	}

	public void setChannelSwitch(String channelSwitch) {
		this.channelSwitch = channelSwitch;
	}

	public String getEticketSwitch() {
		return eticketSwitch;
	}

	public void setEticketSwitch(String eticketSwitch) {
		this.eticketSwitch = eticketSwitch;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getDelayTime() {
		return delayTime;
	}

	public void setDelayTime(String delayTime) {
		this.delayTime = delayTime;
	}

	@Override
	public String toString() {
		// Leaves out delayTime, so output from this method never shows that field.
		return "UpdateInfoBean{" + "version='" + version + '\'' + ", updateContent='" + updateContent + '\'' + ", forceUpdate='" + forceUpdate + '\''
				+ ", downUrl='" + downUrl + '\'' + ", fileSize='" + fileSize + '\'' + ", avatar_url='" + avatarUrl + '\'' + ", broadcast='" + broadcast
				+ '\'' + ", share_content=" + shareContent + ", h5Ident='" + h5Ident + '\'' + ", channelSwitch='" + channelSwitch + '\''
				+ ", eticketSwitch='" + eticketSwitch + '\'' + ", timestamp='" + timestamp + '\'' + '}';
	}

}
