/*
 * Holds one gift's data, which fastjson binds from the keys id, name, pc, type, mimg, cimg, pimg
 * and gx, and the gift's identity is its id alone. Most string setters pass values through
 * TextUtil.escapeText, but setPimg and setGx store them as given. equals and hashCode agree with
 * each other, so beans with the same id collapse into one entry in a HashSet or HashMap.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.misc.util.TextUtil;

public class GiftBean implements Serializable {

    @JSONField(name = "id")
    private String id = null;
    @JSONField(name = "name")
    private String name = null;
    @JSONField(name = "pc")
    private String pc = null;
    @JSONField(name = "type")
    private String type = null;
    @JSONField(name = "mimg")
    private String mimg = null;
    @JSONField(name = "cimg")
    private String cimg = null;
    @JSONField(name = "pimg")
    private String pimg = null;
    /**
     * This is the only field that starts as an empty string instead of null.
     */
    @JSONField(name = "gx")
    private String gx = "";

    
    
    
    public String getPimg() {
		return pimg;
	}

	public void setPimg(String pimg) {
		this.pimg = pimg;
	}

	public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = TextUtil.escapeText(value);
    }

    public String getName() {

        return name;
    }

    public void setName(String value) {
        this.name = TextUtil.escapeText(value);
    }
    public String getPC() {
        return pc;
    }

    public void setPC(String value) {
        this.pc = TextUtil.escapeText(value);
    }

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = TextUtil.escapeText(value);
    }

    public String getMimg() {
        return mimg;
    }

    public void setMimg(String value) {
        this.mimg = TextUtil.escapeText(value);
    }

    public String getCimg() {
        return cimg;
    }

    public void setCimg(String value) {
        this.cimg = TextUtil.escapeText(value);
    }

    public String getGx() {
        return gx;
    }

    public void setGx(String gx) {
        this.gx = gx;
    }

    /**
     * Two gifts are equal when their ids match. A gift whose id is null equals no other gift.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null) {
            if (o == this) {
                return true;
            } else if ((o instanceof GiftBean) && ((GiftBean) o).getId() != null && ((GiftBean) o).getId().equals(getId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which stays consistent with equals; otherwise the String hash is
        // used, so two gifts with id "7" land in the same bucket.
        return id == null ? 0 : id.hashCode();
    }

}
