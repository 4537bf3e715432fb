package tv.douyu.model.bean;

/**
 * A game download taken from a game-center link.
 */
public class DownloadBean {

    public String id;
    public String name;
    public String url;
}
