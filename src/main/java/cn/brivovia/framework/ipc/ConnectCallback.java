package cn.brivovia.framework.ipc;

/**
 * Told when the pipe to the other process is connected.
 */
public interface ConnectCallback {
    void onConnected();
}
