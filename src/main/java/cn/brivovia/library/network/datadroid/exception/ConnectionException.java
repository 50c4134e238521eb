package cn.brivovia.library.network.datadroid.exception;

/**
 * The request got no usable answer, or the server answered with an error state; the status code tells which.
 */
public class ConnectionException extends DataDroidException {

    public ConnectionException() {
        super();
    }

    public ConnectionException(String message) {
        super(message);
    }

    public ConnectionException(String message, int statusCode) {
        super(message, statusCode);
    }

    public ConnectionException(Throwable cause) {
        super(cause);
    }

    public ConnectionException(Throwable cause, int statusCode) {
        super(cause, statusCode);
    }

    public ConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
