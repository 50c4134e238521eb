package cn.brivovia.account.common.result;

/**
 * Outcome of the account component's init.
 */
public enum InitResult {
    SUCC,
    FAIL
}
