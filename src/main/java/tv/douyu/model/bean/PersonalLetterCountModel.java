/*
 * Reads the JSON keys pmNew and result as strings, and each defaults to empty.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class PersonalLetterCountModel {
	@JSONField(name = "pmNew")
	public String newLetterCount = "";
	@JSONField(name = "result")
	public String resultText = "";
}
