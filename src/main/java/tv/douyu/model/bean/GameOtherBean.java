/*
 * Holds a game entry whose JSON keys differ from its field names: cate_id fills id, game_src fills
 * url, game_name fills name and online_room fills count, so it has the same shape GameBean has.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.misc.util.TextUtil;

public class GameOtherBean implements Serializable {

    @JSONField(name = "cate_id")
    private String id;
    @JSONField(name = "game_src")
    private String url;
    @JSONField(name = "game_icon")
    private String game_icon;
    @JSONField(name = "game_name")
    private String name;
    @JSONField(name = "online_room")
    private int count;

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

    public String getGame_icon() {
        return game_icon;
    }

    /**
     * Unlike the id, url and name setters, this one stores the icon value as given, without
     * TextUtil.escapeText.
     */
    public void setGame_icon(String game_icon) {
        this.game_icon = game_icon;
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

}
