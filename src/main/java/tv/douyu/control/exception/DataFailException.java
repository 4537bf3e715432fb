package tv.douyu.control.exception;

/**
 * The server answered with an error code. The message is "code|data", which ErrorCode splits.
 */
public class DataFailException extends Exception {

    public DataFailException(String message) {
        super(message);
    }
}
