package cn.brivovia.im.push.interfaces;

/**
 * Told when the long connection logs in or drops.
 */
public interface GlobalStateListener {

    void onStateChanged(int state, int code, String message);
}
