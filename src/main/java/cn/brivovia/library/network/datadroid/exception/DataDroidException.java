package cn.brivovia.library.network.datadroid.exception;

/**
 * Base of the errors a request can end with. The status code is the HTTP status, the server's
 * state code, or a negative local code (-100 and below) when no answer came.
 */
public class DataDroidException extends Exception {

    private int mStatusCode = -1;
    private String mRedirectionUrl;

    public DataDroidException() {
        super();
    }

    public DataDroidException(String message) {
        super(message);
    }

    public DataDroidException(String message, int statusCode) {
        super(message);
        mStatusCode = statusCode;
    }

    /** A redirect: the new location is kept. */
    public DataDroidException(String message, String redirectionUrl) {
        super(message);
        mRedirectionUrl = redirectionUrl;
    }

    public DataDroidException(Throwable cause) {
        super(cause);
    }

    public DataDroidException(Throwable cause, int statusCode) {
        super(cause);
        mStatusCode = statusCode;
    }

    public DataDroidException(String message, Throwable cause) {
        super(message, cause);
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getRedirectionUrl() {
        return mRedirectionUrl;
    }
}
