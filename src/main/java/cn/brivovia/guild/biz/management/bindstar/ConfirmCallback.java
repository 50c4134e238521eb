package cn.brivovia.guild.biz.management.bindstar;

/**
 * Runs when the user confirms a bind or unbind dialog.
 */
public interface ConfirmCallback {
    void onConfirm();
}
