/*
 * An update offer with download URL, notes and version, set by the constructor; the public fields
 * stay writable.
 */
package tv.douyu.model.bean;

public class UpdataBean {

    public String down_url;
    public String update_content;
    public String version;

    public UpdataBean(String down_url, String update_content, String version) {
        this.down_url = down_url;
        this.update_content = update_content;
        this.version = version;
    }
}
