/*
 * Holds the text of one search history entry.
 */
package tv.douyu.misc.search;

/**
 * One search history entry.
 */
public class SearchAutoData {

    private String content;

    public String getContent() {
        return content;
    }

    /**
     * Returns this so the setter can be chained after the constructor.
     */
    public SearchAutoData setContent(String content) {
        this.content = content;
        return this;
    }
}
