package cn.brivovia.framework.ipc;

import java.util.concurrent.ThreadFactory;

/**
 * Names the thread that connects the pipe and sends queued calls.
 */
final class ConnectThreadFactory implements ThreadFactory {
    final ForeProcessProxy proxy;

    ConnectThreadFactory(ForeProcessProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "IPC-connect");
        thread.setDaemon(true);
        return thread;
    }
}
