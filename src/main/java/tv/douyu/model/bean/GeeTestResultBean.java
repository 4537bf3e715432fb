/*
 * Carries the three answer strings of a solved GeeTest challenge from where they are obtained to
 * the request that sends them.
 */
package tv.douyu.model.bean;

/**
 * The answer of a GeeTest challenge, sent back as geetest_challenge, geetest_validate and
 * geetest_seccode.
 */
public class GeeTestResultBean {

    /**
     * Setters store whatever they get, null included, and nothing checks that all three are
     * present.
     */
    private String challenge;
    private String validate;
    private String seccode;

    public String getChallenge() {
        return challenge;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    public String getValidate() {
        return validate;
    }

    public void setValidate(String validate) {
        this.validate = validate;
    }

    public String getSeccode() {
        return seccode;
    }

    public void setSeccode(String seccode) {
        this.seccode = seccode;
    }
}
