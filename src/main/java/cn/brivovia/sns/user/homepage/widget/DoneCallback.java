/*
 * One-method callback interface; implementers are notified through onDone.
 */
package cn.brivovia.sns.user.homepage.widget;

public interface DoneCallback {
    public void onDone();
}
