package tv.douyu.misc.util;

/**
 * Receives the message of a failure (see TimeStampManager.resolveUrl); the last one is kept and is
 * this object's text.
 */
public class Error {

    private String message;

    public void onError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
