/*
 * Runs after the game info arrives. It picks a stat source from the stored message id and
 * autoStart, then closes the dialog. Unless the user cancelled, it wraps the game and sends a
 * start-download message through the navigator. A toast appears when the receiver reports that its
 * check passed.
 */
package cn.brivovia.hybird.link;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.stat.StatInfoHelper;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.util.ToastUtil;

import org.json.JSONObject;

final class StartDownloadTask extends PriorityTask {
    final Game game;
    final LinkDownloader owner;

    StartDownloadTask(LinkDownloader linkDownloader, int type, TaskPriorityLevel priority, Game game) {
        super(type, priority);
        this.owner = linkDownloader;
        this.game = game;
    }

    @Override
    public final void run() {
        Object statInfo;
        // A missing preference falls back to an empty string, which selects the branch without a
        // message id.
        String msgId = PrefManager.getInstance().getPrefs().getString("pref_from_msg_id", "");
        // The stat source depends on whether a message id was stored
        if (TextUtils.isEmpty(msgId)) {
            // Without a message id, the source label depends on autoStart and the last argument
            // stays empty.
            statInfo = this.owner.autoStart ? StatInfoHelper.buildStatInfo("btn_down", "lyq", this.owner.recordId, "") : StatInfoHelper.buildStatInfo("btn_down", "wl", this.owner.recordId, "");
        } else {
            statInfo = StatInfoHelper.buildStatInfo("btn_down", "zdyy_all_xx", this.owner.recordId, msgId);
        }
        this.owner.dismissDialog();
        // The dialog is closed whether or not the user cancelled; cancelling only suppresses the
        // steps after this.
        if (!this.owner.cancelled) {
            DownLoadItemDataWrapper wrapper = DownLoadItemDataWrapper.wrapper(this.game);
            // If no wrapper is built or it has no content, the task ends with the failure toast
            // and no message is sent.
            if (wrapper == null || wrapper.isContentNull()) {
                ToastUtil.showToast("启动下载任务失败");
                return;
            }
            wrapper.setStatInfo(statInfo);
            Bundle bundle = new Bundle();
            bundle.putParcelable("bundle_download_item_data_wrapper", wrapper);
            // This flag asks for a check before the download starts; the result bundle reports
            // whether that check succeeded.
            bundle.putBoolean("bundle_download_check_before_download", true);
            Framework.getInstance().getNavigator().sendMessageForResult("download_start_download_app", bundle, new IResultListener() {
                @Override
                public void onResult(Bundle bundle) {
                    // The toast is shown only on a successful check and reads the game name from
                    // the wrapper in the result bundle.
                    if (bundle.getBoolean("bundle_download_task_check_success")) {
                        ToastUtil.showToast(((DownLoadItemDataWrapper) bundle.getParcelable("bundle_download_item_data_wrapper")).getGameName() + "启动下载");
                    }
                }
            });
        }
    }
}
