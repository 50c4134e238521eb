package cn.brivovia.account.common.state;

/**
 * How the account component starts: logging the stored account in by itself, or waiting for the
 * user.
 */
public enum InitMode {
    AUTO,
    MANUAL
}
