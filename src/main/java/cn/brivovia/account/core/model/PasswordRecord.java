package cn.brivovia.account.core.model;

/**
 * A stored password of an account (the cipher the server accepts).
 */
public final class PasswordRecord {
    public String account;
    public String password;
}
