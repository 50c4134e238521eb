/*
 * Priority task that starts downloading a Game, the one returned by MessageBoxActivity's game-info
 * request. It wraps the game in a DownLoadItemDataWrapper, tags it with a btn_down stat for
 * content 504484, and sends download_start_download_app through the navigator. The constructor's
 * type is passed on to PriorityTask.
 */
package cn.brivovia.gamemanager.activity;

import android.os.Bundle;

import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.base.pojo.base.Stat;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

final class InstallGameTask extends PriorityTask {
    final MessageBoxActivity activity;
    final Game game;

    InstallGameTask(MessageBoxActivity activity, int type, Game game) {
        super(type);
        this.activity = activity;
        this.game = game;
    }

    @Override
    public final void run() {
        DownLoadItemDataWrapper wrapper = DownLoadItemDataWrapper.wrapper(this.game);
        wrapper.setStatInfo(Stat.create("btn_down", "ggkjdhk", "504484", null, null, null));
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_download_item_data_wrapper", wrapper);
        // This task always sends the check-before-download flag as false.
        bundle.putBoolean("bundle_download_check_before_download", false);
        Framework.getInstance().getNavigator().sendMessage("download_start_download_app", bundle);
    }
}
