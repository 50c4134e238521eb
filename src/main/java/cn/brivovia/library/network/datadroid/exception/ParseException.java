/*
 * Unparseable answers, as a DataException subtype next to OperationException and
 * ResponseException, so one catch of DataException takes all three.
 */
package cn.brivovia.library.network.datadroid.exception;

/**
 * The answer could not be parsed.
 */
public class ParseException extends DataException {

    public ParseException() {
        super();
    }

    public ParseException(String message) {
        super(message);
    }

    public ParseException(String message, int statusCode) {
        super(message, statusCode);
    }

    /**
     * A cause alone makes the message the cause's toString(), with a status code of -1.
     */
    public ParseException(Throwable cause) {
        super(cause);
    }

    public ParseException(Throwable cause, int statusCode) {
        super(cause, statusCode);
    }

    public ParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
