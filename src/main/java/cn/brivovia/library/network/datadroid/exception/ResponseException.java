/*
 * Answers in the wrong form, as a DataException subtype; a catch of ConnectionException does not
 * take it, and each constructor only forwards.
 */
package cn.brivovia.library.network.datadroid.exception;

/**
 * The answer was not in the expected form.
 */
public class ResponseException extends DataException {

    public ResponseException() {
        super();
    }

    public ResponseException(String message) {
        super(message);
    }

    public ResponseException(String message, int statusCode) {
        super(message, statusCode);
    }

    public ResponseException(Throwable cause) {
        super(cause);
    }

    /**
     * With a cause and a code, the message comes from the cause's toString() and the code is kept
     * as given.
     */
    public ResponseException(Throwable cause, int statusCode) {
        super(cause, statusCode);
    }

    public ResponseException(String message, Throwable cause) {
        super(message, cause);
    }
}
