package cn.brivovia.library.network.datadroid.b;

import cn.brivovia.library.network.datadroid.exception.ConnectionException;

/**
 * Short name of ConnectionException used by many operations.
 */
public class a_2 extends ConnectionException {

    public a_2() {
        super();
    }

    public a_2(String message) {
        super(message);
    }

    public a_2(String message, int statusCode) {
        super(message, statusCode);
    }

    public a_2(Throwable cause) {
        super(cause);
    }
}
