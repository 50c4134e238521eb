/*
 * A ConnectionException subtype whose constructors only forward, so getStatusCode() returns the
 * code the caller passed, or -1 if none was passed.
 */
package cn.brivovia.library.network.datadroid.exception;

/**
 * The network failed before an answer came.
 */
public class NetworkException extends ConnectionException {

    public NetworkException() {
        super();
    }

    public NetworkException(String message) {
        super(message);
    }

    /**
     * Only the two statusCode constructors set a code; the other four leave it at -1.
     */
    public NetworkException(String message, int statusCode) {
        super(message, statusCode);
    }

    public NetworkException(Throwable cause) {
        super(cause);
    }

    public NetworkException(Throwable cause, int statusCode) {
        super(cause, statusCode);
    }

    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
