/*
 * Task that wraps a game as a download item, attaches the stat payload and asks the framework
 * navigator, by message, to start the download.
 */
package cn.brivovia.gamemanager.game.gamedetail;

import android.os.Bundle;

import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.util.ToastUtil;

final class DownloadStartTask extends PriorityTask {
    final Object payload;
    final Game game;
    final GameDetailNativePage page;

    DownloadStartTask(GameDetailNativePage page, int state, TaskPriorityLevel taskPriority, Game game, Object object) {
        super(state, taskPriority);
        this.page = page;
        this.game = game;
        this.payload = object;
    }

    @Override
    public final void run() {
        DownLoadItemDataWrapper wrapper = DownLoadItemDataWrapper.wrapper(this.game);
        // A null wrapper, or one without content, shows a failure toast and sends no message.
        if (wrapper == null || wrapper.isContentNull()) {
            ToastUtil.showToast("启动下载任务失败.");
            return;
        }
        wrapper.setStatInfo(this.payload);
        Bundle args = new Bundle();
        args.putParcelable("bundle_download_item_data_wrapper", wrapper);
        // This flag asks the receiver to run its checks before downloading.
        args.putBoolean("bundle_download_check_before_download", true);
        Framework.getInstance().getNavigator().sendMessage("download_start_download_app", args);
    }
}
