package cn.brivovia.account.core.model;

/**
 * A row of the phone login history: the phone number, the ticket of its last login, its state
 * (0 normal) and when it last logged in.
 */
public final class AccountItem {
    public String account;
    public String ticket;
    public int state;
    public long lastLoginTime;
}
