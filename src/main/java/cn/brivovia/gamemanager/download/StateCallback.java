/*
 * Receives a new integer state through a single callback.
 */
package cn.brivovia.gamemanager.download;

public interface StateCallback {
    void onStateChanged(int state);
}
