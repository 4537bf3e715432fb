package tv.douyu.control.exception;

/**
 * The response body could not be parsed as JSON.
 */
public class JsonException extends Exception {

    public JsonException(String message) {
        super(message);
    }
}
