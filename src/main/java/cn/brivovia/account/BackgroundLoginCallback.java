/*
 * Receives a background login status together with its reacquire-SID code.
 */
package cn.brivovia.account;

public interface BackgroundLoginCallback {
    void onBackgroundLoginResult(int status, int code);
}
