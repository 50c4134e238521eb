package cn.brivovia.account.common;

/**
 * The two ways a prompt ends: cancelled or confirmed.
 */
public interface DialogEventListener {
    void onCancel();

    void onConfirm();
}
