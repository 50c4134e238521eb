package cn.brivovia.hybird.link;

import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.network.net.request.RequestFactory;

final class CheckRecordTask extends PriorityTask {
    final LinkDownloader owner;

    CheckRecordTask(LinkDownloader linkDownloader, int i) {
        super(i);
        this.owner = linkDownloader;
    }

    @Override
    public final void run() {
        // An existing record only shows a toast. Without one, the loading dialog is posted to the
        // UI thread and the game request is dispatched with the owner as listener.
        DownloadRecord loadRecord = this.owner.loadRecord();
        if (loadRecord != null) {
            TaskExecutor.executeOnUiThread(new DownloadingToastTask(this.owner, "DownloaderHandler[onHandle1]", TaskPriority.UI, loadRecord.appName));
            return;
        }
        TaskExecutor.executeOnUiThread(new LoadingDialogTask(this.owner, "DownloaderHandler[onHandle2]", TaskPriority.UI));
        NetworkDispatcher.getInstance().dispatch(RequestFactory.createGameRequest(this.owner.recordId), this.owner);
    }
}
