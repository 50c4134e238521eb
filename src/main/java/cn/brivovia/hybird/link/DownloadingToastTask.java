/*
 * UI step for an already existing record: it closes any loading dialog and, unless the user
 * cancelled, toasts the app name with a fixed suffix.
 */
package cn.brivovia.hybird.link;

import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.util.ToastUtil;

final class DownloadingToastTask extends PriorityTask {
    final String appName;
    final LinkDownloader owner;

    DownloadingToastTask(LinkDownloader linkDownloader, String name, int type, String appName) {
        super(name, type);
        this.owner = linkDownloader;
        this.appName = appName;
    }

    @Override
    public final void run() {
        this.owner.dismissDialog();
        if (!this.owner.cancelled) {
            // A null name shows only the suffix, not the text "null".
            ToastUtil.showToast((this.appName == null ? "" : this.appName) + "正在下载中");
        }
    }
}
