/*
 * Refused business actions, raised as a ConnectionException subtype so any catch of
 * ConnectionException or DataDroidException takes them; every constructor forwards its arguments
 * unchanged.
 */
package cn.brivovia.library.network.datadroid.exception;

/**
 * The server refused the business action (message and code).
 */
public class BusinessException extends ConnectionException {

    public BusinessException() {
        super();
    }

    public BusinessException(String message) {
        super(message);
    }

    public BusinessException(String message, int statusCode) {
        super(message, statusCode);
    }

    public BusinessException(Throwable cause) {
        super(cause);
    }

    public BusinessException(Throwable cause, int statusCode) {
        super(cause, statusCode);
    }

    /**
     * This pair keeps the message and the cause, and leaves the status code at -1.
     */
    public BusinessException(String message, Throwable cause) {
        super(message, cause);
    }
}
