package tv.douyu.control.exception;

/**
 * A failure without a message of its own, such as an expired token.
 */
public class UnknownException extends Exception {

    public UnknownException() {
        super("未知错误");
    }
}
