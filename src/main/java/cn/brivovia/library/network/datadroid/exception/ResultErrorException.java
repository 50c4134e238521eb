/*
 * Same parent and constructors as ResultException, so only the class tells the two apart in a
 * catch or an instanceof check.
 */
package cn.brivovia.library.network.datadroid.exception;

/**
 * The server's result carried an error state (message and code).
 */
public class ResultErrorException extends ConnectionException {

    public ResultErrorException() {
        super();
    }

    public ResultErrorException(String message) {
        super(message);
    }

    /**
     * The code given here is what getStatusCode() later returns.
     */
    public ResultErrorException(String message, int statusCode) {
        super(message, statusCode);
    }

    public ResultErrorException(Throwable cause) {
        super(cause);
    }

    public ResultErrorException(Throwable cause, int statusCode) {
        super(cause, statusCode);
    }

    public ResultErrorException(String message, Throwable cause) {
        super(message, cause);
    }
}
