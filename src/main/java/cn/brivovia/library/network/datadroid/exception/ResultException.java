/*
 * A ConnectionException subtype that adds no fields, so all of its state sits in
 * DataDroidException.
 */
package cn.brivovia.library.network.datadroid.exception;

/**
 * The server's result carried an error state (message and code).
 */
public class ResultException extends ConnectionException {

    public ResultException() {
        super();
    }

    public ResultException(String message) {
        super(message);
    }

    /**
     * Only this constructor and (Throwable, int) set a code; the others keep -1.
     */
    public ResultException(String message, int statusCode) {
        super(message, statusCode);
    }

    public ResultException(Throwable cause) {
        super(cause);
    }

    public ResultException(Throwable cause, int statusCode) {
        super(cause, statusCode);
    }

    public ResultException(String message, Throwable cause) {
        super(message, cause);
    }
}
