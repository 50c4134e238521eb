/*
 * Starts a game download as a priority task. It wraps the Game as download item data, attaches the
 * stat info, and sends a start-download message with a Bundle through the framework navigator.
 */
package cn.brivovia.gamemanager.game.gamedetail.view;

import android.os.Bundle;

import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.util.ToastUtil;

final class DownloadStartTask extends PriorityTask {

    final Object statInfo;
    final DownloadProgressView progressView;
    final Game game;

    DownloadStartTask(DownloadProgressView progressView, int priority, Game game, Object statInfo) {
        super(priority);
        this.progressView = progressView;
        this.game = game;
        this.statInfo = statInfo;
    }

    @Override
    public final void run() {
        DownLoadItemDataWrapper downloadItemData = DownLoadItemDataWrapper.wrapper(game);
        // A null wrapper, or one whose content is empty, stops here with a failure toast, and no
        // message is sent.
        if (downloadItemData == null || downloadItemData.isContentNull()) {
            ToastUtil.showText("启动下载任务失败.");
            return;
        }
        downloadItemData.setStatInfo(statInfo);

        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_download_item_data_wrapper", downloadItemData);
        // Sets the check-before-download flag, which the receiver of this message reads alongside
        // the wrapped item.
        bundle.putBoolean("bundle_download_check_before_download", true);
        Framework.getInstance().getNavigator().sendMessage("download_start_download_app", bundle);
    }
}
