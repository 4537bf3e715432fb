/*
 * Holds one game entry that fastjson fills from the keys id, url, name and count; the string
 * setters pass each value through TextUtil.escapeText before storing it. typeId has no JSON key
 * and is set only by callers, choosing one of the three TypeID constants.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.misc.util.TextUtil;

public class GameBean implements Serializable {

    @JSONField(name = "id")
    private String id;
    @JSONField(name = "url")
    private String url;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "count")
    private int count;

    private TypeID typeId;

    public GameBean() {
    }

    public TypeID getTypeId() {
        return typeId;
    }

    public void setTypeId(TypeID typeId) {
        this.typeId = typeId;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = TextUtil.escapeText(value);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String value) {
        this.url = TextUtil.escapeText(value);
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = TextUtil.escapeText(value);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Lists the values typeId may hold; nothing in this bean reads typeId beyond its getter.
     */
    public static enum TypeID {
        SHORT_NAME, CATE_ID, CHILD_ID
    }
}
