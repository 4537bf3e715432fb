/*
 * Pairs a parameter name with its value; both fields are public and stay writable.
 */
package tv.douyu.model.bean;

public class ParameterBean {
	public String paramName;
	public String paramValue;

	public ParameterBean(String paramName, String paramValue) {
		this.paramName = paramName;
		this.paramValue = paramValue;
	}
}
