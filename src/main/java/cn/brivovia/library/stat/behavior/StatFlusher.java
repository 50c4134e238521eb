package cn.brivovia.library.stat.behavior;

/**
 * 统计缓存的落盘与上传，由StatSendThread定时调用
 */
public interface StatFlusher {
    /** 把内存中的统计写入本地存储 */
    void flush();

    /** 上传本地存储中该优先级的统计，1为全部 */
    void sendPendingStats(int priority);
}
