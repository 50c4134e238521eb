/*
 * Starts a download from a record id. start() builds one instance and schedules CheckRecordTask.
 * That instance is shared by every helper task and callback: they read recordId and autoStart and
 * write cancelled and loadingDialog. When no record exists, the game-info response arrives here
 * and either schedules StartDownloadTask or reports failure. Request errors only close the dialog.
 */
package cn.brivovia.hybird.link;

import android.os.Bundle;

import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.download.model.DownloadRecordDao;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.gameinfo.model.operation.GameInfoOperation;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.db.InstanceCache;
import cn.brivovia.library.uilib.generic.SingleButtonDialog;
import cn.brivovia.library.util.ToastUtil;

public final class LinkDownloader implements RequestManager.RequestListener {
    String recordId = null;
    boolean autoStart = false;
    /**
     * Once true, no toast or download start follows, but a pending request still completes and
     * reaches the listener.
     */
    boolean cancelled = false;
    /**
     * Created by LoadingDialogTask and stays null if no usable activity was found.
     */
    SingleButtonDialog loadingDialog;

    private LinkDownloader(String recordId, boolean autoStart) {
        this.recordId = recordId;
        this.autoStart = autoStart;
    }

    public static void start(String recordId, boolean autoStart) {
        TaskExecutor.execute(new CheckRecordTask(new LinkDownloader(recordId, autoStart), TaskPriority.BACKGROUND));
    }

    final DownloadRecord loadRecord() {
        DownloadRecord record;
        try {
            // The id must parse as a decimal int. A null or non-numeric id throws, is logged and
            // counts as no record, which leads to the network path.
            int parseInt = Integer.parseInt(this.recordId);
            record = InstanceCache.getOrCreate(DownloadRecordDao.class).queryRecord(parseInt);
        } catch (Exception e) {
            StatLogger.error(e);
            record = null;
        }
        return record;
    }

    final void dismissDialog() {
        // The null check covers the case where no dialog was created; the isShowing check skips a
        // dialog already closed by the user.
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            try {
                this.loadingDialog.dismiss();
            } catch (Exception e) {
                StatLogger.error(e);
            }
        }
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        switch (request.getRequestType()) {
            // The response of this request carries the game to download
            case 2301:
                // The class loader is set before unparceling so the bundle can resolve the Game
                // class.
                bundle.setClassLoader(Game.class.getClassLoader());
                Game game = (Game) bundle.getParcelable(GameInfoOperation.gameInfoObjectKey);
                if (game != null) {
                    TaskExecutor.execute(new StartDownloadTask(this, TaskPriority.BACKGROUND, TaskPriorityLevel.LOWER, game));
                    return;
                } else {
                    // A response without a game closes the dialog and toasts the failure, unless
                    // the user already cancelled.
                    dismissDialog();
                    if (!this.cancelled) {
                        ToastUtil.showToast("启动下载任务失败");
                    }
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int type, int code, String message) {
        // Errors only close the dialog; unlike a missing game, no failure toast is shown.
        dismissDialog();
    }
}
