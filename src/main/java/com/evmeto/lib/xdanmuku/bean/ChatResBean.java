/*
 * Holds a chat reply as eight string fields, built empty or from a key–value map. Both
 * constructors set every field to "" and set mType to Type.CHATRES. The map constructor then calls
 * MessagePack.fillBean last, so the values it assigns are kept. getColor turns col into a hex
 * string using the same table as ChatMsgBean.getColor.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class ChatResBean extends Response implements Serializable{

    private String resCode;
    private String Content;
    private String nickName;
    private String cd;
    private String len;
    private String rg;
    private String pg;
    private String col;

    public ChatResBean() {
        resCode = "";
        Content = "";
        nickName = "";
        cd = "";
        len = "";
        rg = "";
        pg = "";
        col = "";
        mType = Type.CHATRES;
    }

    public ChatResBean(HashMap<String, String> hashMap) {
        super(hashMap);
        resCode = "";
        Content = "";
        nickName = "";
        cd = "";
        len = "";
        rg = "";
        pg = "";
        col = "";
        mType = Type.CHATRES;
        // Called after the defaults, so fillBean's assignments stand and unassigned fields stay
        // "".
        MessagePack.fillBean(this, hashMap);
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRg() {
        return rg;
    }

    public void setRg(String rg) {
        this.rg = rg;
    }

    public String getPg() {
        return pg;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public String getCol() {
        return col;
    }

    public void setCol(String col) {
        this.col = col;
    }

    public String getResCode() {
        return resCode;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public String getCd() {
        return cd;
    }

    public void setCd(String cd) {
        this.cd = cd;
    }

    public String getLen() {
        return len;
    }

    public void setLen(String len) {
        this.len = len;
    }

    /**
     * Trims col first: "1" to "6" pick fixed colours, and "0" or any other value picks white when
     * whiteColor is 1 and black otherwise. Example: col "2" gives "#0000FF"; col "" with
     * whiteColor 1 gives "#FFFFFF".
     */
    public String getColor(int whiteColor) {
        return getCol().trim().equals("0") ? (
                whiteColor == 1 ? "#FFFFFF" : "#000000")
                : getCol().trim().equals("1") ? "#FF0000"
                : getCol().trim().equals("2") ? "#0000FF"
                : getCol().trim().equals("3") ? "#008000"
                : getCol().trim().equals("4") ? "#FF7F00"
                : getCol().trim().equals("5") ? "#8A2BE2"
                : getCol().trim().equals("6") ? "#FF69B4"
                : (whiteColor == 1 ? "#FFFFFF" : "#000000");
    }

    @Override
    public String toString() {
        // Fields are joined with no separator between one closing quote and the next name, so
        // output reads like resCode='0'Content='hi'nickName='x'.
        return "ChatResBean{" + "resCode='" + resCode + '\'' + "Content='" + Content + '\'' + "nickName='" + nickName + '\'' + "cd='" + cd + '\'' + "len='" + len + '\'' + "col='" + col + '\'' + "rg='" + rg + '\'' + "pg='" + pg + '\'' + '}';
    }
}
