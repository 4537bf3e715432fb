package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * One page of the letter list and the number of pages.
 */
public class PersonalLetterContentModel {

    @JSONField(name = "record")
    public List<PersonalLetterModel> record;
    @JSONField(name = "pages")
    public int pages;
}
