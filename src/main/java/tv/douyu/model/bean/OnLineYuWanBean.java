/*
 * An empty type with no fields or methods, so an instance carries no data.
 */
package tv.douyu.model.bean;

public class OnLineYuWanBean {
}
