/*
 * Undoes a silent-install toggle when root access is missing: it unchecks the button held by the
 * parent task and shows a toast saying the phone has no root permission.
 */
package cn.brivovia.gamemanager.settings.genericsetting;

import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.util.ToastUtil;

final class RootDeniedTask extends PriorityTask {
    final SilentInstallTask parent;

    RootDeniedTask(SilentInstallTask silentInstallTask, String name, int type) {
        super(name, type);
        this.parent = silentInstallTask;
    }

    @Override
    public final void run() {
        this.parent.buttonView.setChecked(false);
        ToastUtil.showToast("手机未获得root权限");
    }
}
