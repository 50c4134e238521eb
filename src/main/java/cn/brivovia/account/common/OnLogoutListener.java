package cn.brivovia.account.common;

/**
 * Told when a logout asked for from the settings has succeeded.
 */
public interface OnLogoutListener {
    void onLogoutSuccess();
}
