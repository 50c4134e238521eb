package cn.brivovia.library.network.datadroid.b;

import cn.brivovia.library.network.datadroid.exception.DataException;

/**
 * Short name of DataException used by many operations.
 */
public class c_2 extends DataException {

    public c_2() {
        super();
    }

    public c_2(String message) {
        super(message);
    }

    public c_2(String message, int statusCode) {
        super(message, statusCode);
    }

    public c_2(Throwable cause) {
        super(cause);
    }
}
