package cn.brivovia.library.network.datadroid.b;

import cn.brivovia.library.network.datadroid.exception.CustomRequestException;

/**
 * A CustomRequestException carrying the server's state code (a) and message (b); RequestService
 * puts both into the error Bundle.
 */
public class b_2 extends CustomRequestException {

    public final int a;
    public final String b;

    public b_2(String message, int code) {
        super(message, code);
        a = code;
        b = message;
    }
}
