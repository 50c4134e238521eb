package cn.brivovia.framework.monitor.crash3;

/**
 * Callbacks implemented by CrashMonitor. onUnexpectedExit's argument is treated there as an exit
 * type, and onBreakdownReport always returns true there.
 */
public interface CrashMonitorCallback {

    /**
     * 上报设置前台的时间
     */
    void onForegroundTimeSet(long time);

    /**
     * 发生崩溃时调用，类型为 java、java/oom 或 jni
     */
    void onBreakdown(String stackInfo);

    /**
     * 上报崩溃次数
     * <p>
     *
     * @param type  上报crash类型
     * @param count crash次数
     */
    boolean onBreakdownReport(int type, int count);

    /**
     * 通知统计工作进程Crash初始化被调用了
     */
    void onCoreProcessInit();

    /**
     * 通知统计主进程Crash初始化被调用了
     */
    void onMainProcessInit();

    /**
     * 主进程异常退出时调用，用于统计
     */
    void onUnexpectedExit(int period);

    /**
     * 刷新缓存的统计数据
     */
    void onFlush();
}
