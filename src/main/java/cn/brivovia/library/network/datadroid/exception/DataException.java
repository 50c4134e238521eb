/*
 * Parent of OperationException, ParseException and ResponseException; it sits beside
 * ConnectionException under DataDroidException, so a catch of ConnectionException does not take
 * it.
 */
package cn.brivovia.library.network.datadroid.exception;

/**
 * The answer came but its data could not be read.
 */
public class DataException extends DataDroidException {

    public DataException() {
        super();
    }

    public DataException(String message) {
        super(message);
    }

    public DataException(String message, int statusCode) {
        super(message, statusCode);
    }

    /**
     * A cause alone sets the message to the cause's toString(), and the status code stays -1.
     */
    public DataException(Throwable cause) {
        super(cause);
    }

    public DataException(Throwable cause, int statusCode) {
        super(cause, statusCode);
    }

    public DataException(String message, Throwable cause) {
        super(message, cause);
    }
}
