/*
 * Reports the outcome of a cache clear as a toast that shows the freed size, formatted by
 * ToastUtil.
 */
package cn.brivovia.gamemanager.settings.genericsetting;

import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.util.ToastUtil;

final class CacheClearedTask extends PriorityTask {
    final CacheClearTask parent;
    final long cacheSize;

    CacheClearedTask(CacheClearTask cacheClearTask, String name, int type, long size) {
        super(name, type);
        this.parent = cacheClearTask;
        this.cacheSize = size;
    }

    @Override
    public final void run() {
        // The toast is skipped when the app is not in the foreground, so a clear that finishes
        // after the user has left stays silent.
        if (ToastUtil.isAppForeground(this.parent.fragment.mApp, this.parent.fragment.mApp.getPackageName())) {
            ToastUtil.showToast("清除缓存完成,释放了" + ToastUtil.formatSize(this.cacheSize) + "空间");
        }
    }
}
