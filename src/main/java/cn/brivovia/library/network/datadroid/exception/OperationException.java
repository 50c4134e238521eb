/*
 * Sits two levels below DataDroidException, under DataException, so a catch of either type takes
 * it; each constructor passes its arguments up unchanged.
 */
package cn.brivovia.library.network.datadroid.exception;

/**
 * The operation could not build or read its data.
 */
public class OperationException extends DataException {

    public OperationException() {
        super();
    }

    public OperationException(String message) {
        super(message);
    }

    public OperationException(String message, int statusCode) {
        super(message, statusCode);
    }

    public OperationException(Throwable cause) {
        super(cause);
    }

    public OperationException(Throwable cause, int statusCode) {
        super(cause, statusCode);
    }

    /**
     * The message and the cause are kept, and the status code remains -1.
     */
    public OperationException(String message, Throwable cause) {
        super(message, cause);
    }
}
