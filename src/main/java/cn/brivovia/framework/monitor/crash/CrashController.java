/*
 * Declares the crash SDK operations a controller must provide: setup, report headers, process and
 * foreground state, exit handling, last exit type and crash statistics.
 */
package cn.brivovia.framework.monitor.crash;

import android.content.Context;

/**
 * 概述：crash接口规范
 */

public interface CrashController {
    
    boolean init(Context context);

    void addReportHeaders();
    
    void setMainProcess();
    
    void setForeground(boolean isForeground);
    
    void onExit();
    
    void setNewInstall();

    int getLastExitType();
    
    void reportCrashStats();
}
