package cn.brivovia.guild.biz.management.todo.biz;

/**
 * Runs after the user confirms the dialog of a failed approval.
 */
public interface ApproveCallback {
    void onConfirm();
}
