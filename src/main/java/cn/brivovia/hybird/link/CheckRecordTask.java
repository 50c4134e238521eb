/*
 * Runs as the first background step of a link download: it looks up an existing download record
 * for the owner's id. If one exists, it posts a UI task that toasts the app name. Otherwise it
 * posts a UI task that shows the loading dialog, then sends a game-info request with the owner as
 * listener.
 */
package cn.brivovia.hybird.link;

import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.gamemanager.game.gameinfo.model.operation.GameInfoOperation;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

final class CheckRecordTask extends PriorityTask {
    final LinkDownloader owner;

    CheckRecordTask(LinkDownloader linkDownloader, int type) {
        super(type);
        this.owner = linkDownloader;
    }

    @Override
    public final void run() {
        // A found record means the download is already known, so no request is sent.
        DownloadRecord loadRecord = this.owner.loadRecord();
        if (loadRecord != null) {
            TaskExecutor.executeOnUiThread(new DownloadingToastTask(this.owner, "DownloaderHandler[onHandle1]", TaskPriority.UI, loadRecord.appName));
            return;
        }
        TaskExecutor.executeOnUiThread(new LoadingDialogTask(this.owner, "DownloaderHandler[onHandle2]", TaskPriority.UI));
        // The result comes back through LinkDownloader.onRequestFinished or onRequestError.
        NetworkDispatcher.getInstance().dispatch(createGameRequest(this.owner.recordId), this.owner);
    }

    /** The game with this id (GameInfoOperation, type 2301); the answer comes to LinkDownloader. */
    static Request createGameRequest(String gameId) {
        // This type must equal the case label in LinkDownloader.onRequestFinished, or the response
        // falls to its default branch and is ignored.
        Request request = new Request(2301);
        request.setRequestPath("/api/game.basic.Info");
        request.put(GameInfoOperation.gameIdKey, gameId);
        return request;
    }
}
