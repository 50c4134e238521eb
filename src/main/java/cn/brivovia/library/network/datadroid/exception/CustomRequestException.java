package cn.brivovia.library.network.datadroid.exception;

/**
 * An error the operation reports in its own terms; RequestService turns it into the error Bundle.
 */
public class CustomRequestException extends DataDroidException {

    public CustomRequestException() {
        super();
    }

    public CustomRequestException(String message) {
        super(message);
    }

    public CustomRequestException(String message, int statusCode) {
        super(message, statusCode);
    }

    public CustomRequestException(Throwable cause) {
        super(cause);
    }

    public CustomRequestException(Throwable cause, int statusCode) {
        super(cause, statusCode);
    }

    public CustomRequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
