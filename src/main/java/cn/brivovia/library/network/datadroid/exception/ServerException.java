/*
 * Server error states, as a ConnectionException subtype, so the same catch takes them as takes
 * NetworkException and RequestException.
 */
package cn.brivovia.library.network.datadroid.exception;

/**
 * The server answered with an error state (message and code).
 */
public class ServerException extends ConnectionException {

    public ServerException() {
        super();
    }

    public ServerException(String message) {
        super(message);
    }

    /**
     * Keeps the server's state code for getStatusCode(); a constructor given no code leaves it at
     * -1.
     */
    public ServerException(String message, int statusCode) {
        super(message, statusCode);
    }

    public ServerException(Throwable cause) {
        super(cause);
    }

    public ServerException(Throwable cause, int statusCode) {
        super(cause, statusCode);
    }

    public ServerException(String message, Throwable cause) {
        super(message, cause);
    }
}
