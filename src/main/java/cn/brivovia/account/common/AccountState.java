package cn.brivovia.account.common;

/**
 * States of the account component, sent as "account_status" with each status change.
 */
public final class AccountState {

    public enum LoginState {
        UNINITED,
        INITING,
        INITED,
        LOGINED,
        UNLOGINED,
        UPDATE_NICKNAME
    }

    private AccountState() {
    }
}
