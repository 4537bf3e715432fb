/*
 * Wraps one integer amount, set by the constructor but publicly writable afterwards.
 */
package tv.douyu.model.bean;

public class RechargeBean {

    public int amount;

    public RechargeBean(int amount) {
        this.amount = amount;
    }
}
