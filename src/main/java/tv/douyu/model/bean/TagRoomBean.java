package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * A room tag; passed to TagRoomActivity as the "tagRoomBean" extra.
 */
public class TagRoomBean implements Serializable {

    public String tagId;
    public String name;
    public String cover_img;
}
