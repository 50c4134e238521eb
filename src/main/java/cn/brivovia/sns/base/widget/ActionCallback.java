/*
 * Callback with one method, onAction, which takes no arguments and returns nothing.
 */
package cn.brivovia.sns.base.widget;

public interface ActionCallback {
    public void onAction();
}
