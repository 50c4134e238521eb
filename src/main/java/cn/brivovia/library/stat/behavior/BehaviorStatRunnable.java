/*
 * Starts StatSendThread with the application instance; whoever schedules this runnable decides
 * when.
 */
package cn.brivovia.library.stat.behavior;

import cn.brivovia.framework.BrivoViaClientApplication;

/**
 * 统计初始化完成后启动统计落盘与上传线程
 */
public final class BehaviorStatRunnable implements Runnable {
    @Override
    public void run() {
        StatSendThread.start(BrivoViaClientApplication.getInstance());
    }
}
