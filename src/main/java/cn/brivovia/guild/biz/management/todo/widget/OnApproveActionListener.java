package cn.brivovia.guild.biz.management.todo.widget;

/**
 * The approve and refuse buttons of an approval row, by the row's position.
 */
public interface OnApproveActionListener {
    void refuseItem(int position);

    void agreeItem(int position);
}
