package cn.brivovia.account.common;

/**
 * A row of an account history list was used: action 0 delete, 1 pick; value is the row's index.
 */
public interface AccountSelectListener {
    void onItemAction(Object action, Object value);
}
