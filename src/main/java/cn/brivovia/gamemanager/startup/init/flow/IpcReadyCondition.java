/*
 * Condition that passes only when the current process is the main process or the core process.
 */
package cn.brivovia.gamemanager.startup.init.flow;

import cn.brivovia.framework.ipc.ProcessIdentity;

final class IpcReadyCondition implements Condition {
    @Override
    public final boolean check() {
        return ProcessIdentity.getInstance().isMainProcess() || ProcessIdentity.getInstance().isCoreProcess();
    }
}
