/*
 * A mutable record of the signed-in account, with a private field and a getter-setter pair for
 * each value. The fields that carry a @JSONField name are bound to keys of the server reply, and
 * the seven below them carry none and are filled by later setter calls. Every value except lever
 * and fullLever is kept as a String, counts and status flags included, so callers compare or parse
 * text rather than numbers.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The signed-in user, read from my_info's data. avatar holds the avatar object's JSON text;
 * LoginCallback copies its big, middle and small values and the userlevel values into the fields
 * that JSON does not fill. The password travels under "pp".
 */
public class UserBean {

    @JSONField(name = "uid")
    private String uid;
    @JSONField(name = "username")
    private String username;
    @JSONField(name = "nickname")
    private String nickname;
    @JSONField(name = "email")
    private String email;
    @JSONField(name = "lastlogin")
    private String lastlogin;
    @JSONField(name = "avatar")
    private String avatar;
    /**
     * The Java name differs from the key, so code that builds or reads JSON by hand must use pp,
     * not pwd.
     */
    @JSONField(name = "pp")
    private String pwd;
    @JSONField(name = "qq")
    private String userQQ;
    /**
     * The key gold1 is also the name of the config entry RoomDanmuListener saves when a balance
     * arrives; the two share a name, and this class does not tie them together.
     */
    @JSONField(name = "gold1")
    private String userGold;
    @JSONField(name = "yu_ci")
    private String yu_ci;
    @JSONField(name = "mobile_phone")
    private String userPhone;
    /**
     * Status values arrive as text, so a check must compare strings such as "1", not numbers.
     */
    @JSONField(name = "phone_status")
    private String phone_status;
    @JSONField(name = "email_status")
    private String email_status;
    @JSONField(name = "follow")
    private String userFollow;
    /**
     * Also text; a caller needs a string comparison to learn whether the user has a room.
     */
    @JSONField(name = "has_room")
    private String has_room;
    @JSONField(name = "ident")
    private String ident;
    @JSONField(name = "ident_status")
    private String ident_status;

    /**
     * The three avatar sizes mirror the values inside the avatar text, so after avatar changes
     * they must be set again or they go stale.
     */
    private String avatar_big;
    private String avatar_middle;
    private String avatar_small;
    /**
     * Scores are text and null until set, so any progress calculation must first parse both and
     * handle null.
     */
    private String current_score;
    private String next_score;
    /**
     * A primitive, so an unset level reads 0 rather than null and cannot be told apart from a real
     * level 0.
     */
    private int lever;
    /**
     * Defaults to false, which is the same as the not-yet-set case.
     */
    private boolean fullLever;

    /**
     * A public no-argument constructor lets fastjson create the bean before it fills the fields.
     */
    public UserBean() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLastlogin() {
        return lastlogin;
    }

    public void setLastlogin(String lastlogin) {
        this.lastlogin = lastlogin;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getUserQQ() {
        return userQQ;
    }

    public void setUserQQ(String userQQ) {
        this.userQQ = userQQ;
    }

    public String getUserGold() {
        return userGold;
    }

    public void setUserGold(String userGold) {
        this.userGold = userGold;
    }

    public String getYu_ci() {
        return yu_ci;
    }

    public void setYu_ci(String yu_ci) {
        this.yu_ci = yu_ci;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getPhone_status() {
        return phone_status;
    }

    public void setPhone_status(String phone_status) {
        this.phone_status = phone_status;
    }

    public String getEmail_status() {
        return email_status;
    }

    public void setEmail_status(String email_status) {
        this.email_status = email_status;
    }

    public String getUserFollow() {
        return userFollow;
    }

    public void setUserFollow(String userFollow) {
        this.userFollow = userFollow;
    }

    public String getHas_room() {
        return has_room;
    }

    public void setHas_room(String has_room) {
        this.has_room = has_room;
    }

    public String getIdent() {
        return ident;
    }

    public void setIdent(String ident) {
        this.ident = ident;
    }

    public String getIdent_status() {
        return ident_status;
    }

    public void setIdent_status(String ident_status) {
        this.ident_status = ident_status;
    }

    public String getAvatar_big() {
        return avatar_big;
    }

    public void setAvatar_big(String avatar_big) {
        this.avatar_big = avatar_big;
    }

    public String getAvatar_middle() {
        return avatar_middle;
    }

    public void setAvatar_middle(String avatar_middle) {
        this.avatar_middle = avatar_middle;
    }

    public String getAvatar_small() {
        return avatar_small;
    }

    public void setAvatar_small(String avatar_small) {
        this.avatar_small = avatar_small;
    }

    public String getCurrent_score() {
        return current_score;
    }

    public void setCurrent_score(String current_score) {
        this.current_score = current_score;
    }

    public String getNext_score() {
        return next_score;
    }

    public void setNext_score(String next_score) {
        this.next_score = next_score;
    }

    public int getLever() {
        return lever;
    }

    public void setLever(int lever) {
        this.lever = lever;
    }

    public boolean isFullLever() {
        return fullLever;
    }

    public void setFullLever(boolean fullLever) {
        this.fullLever = fullLever;
    }
}
