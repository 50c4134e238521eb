/*
 * Plain holder for a login status, a reacquire code and two flags that stay false until set.
 */
package cn.brivovia.account;

public final class LoginStatusResult {
    public int loginStatus;
    public int reacquireSidCode;
    public boolean success = false;
    public boolean needRelogin = false;
}
