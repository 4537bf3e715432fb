package tv.douyu.control.exception;

/**
 * The response held no data. The message is shown to the user.
 */
public class NullDataException extends Exception {

    public NullDataException(String message) {
        super(message);
    }
}
