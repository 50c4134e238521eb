/*
 * A ConnectionException subtype beside BusinessException and NetworkException; it has only
 * forwarding constructors, so its only state is DataDroidException's message, cause and status
 * code.
 */
package cn.brivovia.library.network.datadroid.exception;

/**
 * The server refused the request (state message and code).
 */
public class RequestException extends ConnectionException {

    public RequestException() {
        super();
    }

    public RequestException(String message) {
        super(message);
    }

    /**
     * A message plus a state code, which getStatusCode() later returns.
     */
    public RequestException(String message, int statusCode) {
        super(message, statusCode);
    }

    public RequestException(Throwable cause) {
        super(cause);
    }

    public RequestException(Throwable cause, int statusCode) {
        super(cause, statusCode);
    }

    public RequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
