package tv.douyu.model.bean;

/**
 * Parsed from the message of an error 81; the caller then adds the account it was signing in or
 * registering with.
 */
public class GeeTestBean {

    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
