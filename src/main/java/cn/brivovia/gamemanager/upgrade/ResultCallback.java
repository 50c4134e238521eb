/*
 * Single-method callback that receives a result as an untyped Object.
 */
package cn.brivovia.gamemanager.upgrade;

public interface ResultCallback {
    void onResult(Object obj);
}
