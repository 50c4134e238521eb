/*
 * Carries a server result code alongside the message, so a catcher can rebuild an error result.
 */
package cn.brivovia.account.login.request;

public final class SmsCodeException extends Exception {

    private static final long serialVersionUID = 2950418776755406546L;
    public int code;

    public SmsCodeException(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
