/*
 * A mutable JSON-bound record of one recommended app, read and written through plain getters and
 * setters.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A recommended app. hashCode is the id and equals compares ids, so the down_list ids and a
 * HashSet of beans both match on id. downloaded is set in code, not from JSON.
 */
public class RecommendBean {

    @JSONField(name = "id")
    private int id;
    @JSONField(name = "android_id")
    private String android_id;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "depict")
    private String depict;
    @JSONField(name = "icon")
    private String icon;
    @JSONField(name = "down_an_url")
    private String down_an_url;

    /**
     * No JSON key is bound to this flag, so it stays false after parsing until setDownloaded is
     * called.
     */
    private boolean downloaded;

    public int getId() {
        return id;
    }

    /**
     * Changing the id of a bean already inside a HashSet changes its hash, so the set can no
     * longer find it; set the id before inserting.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getAndroid_id() {
        return android_id;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDepict() {
        return depict;
    }

    public void setDepict(String depict) {
        this.depict = depict;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDown_an_url() {
        return down_an_url;
    }

    public void setDown_an_url(String down_an_url) {
        this.down_an_url = down_an_url;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, so equals(null) is false; an instance of a subclass with
        // the same id also counts as equal.
        return o instanceof RecommendBean && ((RecommendBean) o).id == id;
    }

    @Override
    public int hashCode() {
        // Returning the id keeps the equals contract: equal ids always give equal hashes.
        return id;
    }
}
