/*
 * Runs on TaskExecutor once QuickDownloadListener queues it: it asks the server for the game with
 * packageName, records that game in PullUpGameManager as a quick download, then sends the
 * navigator a "download_start_download_app" message carrying the wrapped game. The game is
 * registered before the message goes out, so it is already marked as a pull-up when the download
 * starts.
 */
package cn.brivovia.gamemanager.pullup;

import android.os.Bundle;

import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

/**
 * Looks the quick-download game up by its package and starts its download, marked as a quick
 * download of a pull-up.
 */
final class QuickDownloadTask extends PriorityTask {
    private final QuickDownloadManager manager;
    private final String packageName;

    QuickDownloadTask(QuickDownloadManager manager, int priority, TaskPriorityLevel level, String packageName) {
        super(priority, level);
        this.manager = manager;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        // gameOf blocks on a network request and must not run on the main thread; a null result,
        // as from a failed lookup, ends the task with nothing recorded or downloaded.
        Game game = manager.gameOf(packageName);
        if (game == null) {
            return;
        }
        PullUpGameManager.add(game.getGameId(), true);
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_download_item_data_wrapper", DownLoadItemDataWrapper.wrapper(game));
        // Tells the receiver of the message to run its checks before the download starts.
        bundle.putBoolean("bundle_download_check_before_download", true);
        Framework.getInstance().getNavigator().sendMessage("download_start_download_app", bundle);
    }
}
