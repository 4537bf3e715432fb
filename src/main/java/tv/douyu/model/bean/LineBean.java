/*
 * Plain holder for a line's host, index and path, all public and left unset.
 */
package tv.douyu.model.bean;

public class LineBean {

    public String lineHost;
    public int lineIndex;
    public String linePath;

    public LineBean() {
    }
}
