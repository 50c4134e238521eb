/*
 * Base for foreground app callbacks: subclasses implement onEvent, which receives the current
 * package and activity and the previous package, and carry timing, enabled and filter settings.
 */
package cn.brivovia.framework.monitor.foreground;

import java.util.List;

/**
 * 前台 app 回调任务
 */
public abstract class MonitorTask {

    public long startTime = System.currentTimeMillis();
    public long interval = 1000;
    public boolean enabled = true;
    /**
     * Stays null until a non-null list is given to setFilters.
     */
    public List<String> filters = null;

    /**
     * 设置过滤列表，传入 null 时不修改
     */
    public final void setFilters(List<String> filters) {
        if (filters != null) {
            this.filters = filters;
        }
    }

    /**
     * 前台应用回调
     */
    public abstract void onEvent(String currentPackageName, String currentActivityName, String oldPackageName);
}
