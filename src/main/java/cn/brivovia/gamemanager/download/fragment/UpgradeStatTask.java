/*
 * Requests an upgrade download for one installed game and counts the upgrade click. run builds a
 * download item from the game's new-package JSON. When the item has content, it asks the navigator
 * to start the download, with check-before-download on. The result goes to an
 * UpgradeStatResultListener, which keeps this task so later steps can reach its fragment, holder
 * and status view. The statistics key differs when the upgrade was reached from a notification.
 */
package cn.brivovia.gamemanager.download.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

final class UpgradeStatTask extends PriorityTask {
    final MyGamesUpgradeFragment fragment;
    final MyGamesUpgradeFragment.UpgradeItem item;
    final boolean checkBeforeDownload;
    final MyGamesUpgradeFragment.ViewHolder holder;
    final TextView statusView;

    UpgradeStatTask(MyGamesUpgradeFragment fragment, int priority, MyGamesUpgradeFragment.UpgradeItem item,
            MyGamesUpgradeFragment.ViewHolder holder, TextView statusView) {
        super(priority);
        this.fragment = fragment;
        this.item = item;
        this.checkBeforeDownload = true;
        this.holder = holder;
        this.statusView = statusView;
    }

    @Override
    public final void run() {
        String gameName = item.installedGame.gameName;
        // With no stored name, the label from the fragment's PackageManager is used.
        if (TextUtils.isEmpty(gameName)) {
            gameName = item.installedGame.loadLabel(fragment.packageManager, null);
        }
        DownLoadItemDataWrapper info = DownLoadItemDataWrapper.parseUpgradeJsonObject(
                item.installedGame.newGamePkgInfo.newGameJson,
                item.installedGame.packageName,
                gameName);
        Bundle bundle;
        // No download is requested when parsing fails or the item has no content, but the click is
        // still counted below.
        if (info != null && !info.isContentNull()) {
            bundle = new Bundle();
            bundle.putParcelable("bundle_download_item_data_wrapper", info);
            bundle.putBoolean("bundle_download_check_before_download", checkBeforeDownload);
            Framework.getInstance().getNavigator().sendMessageForResult(
                    "download_start_download_app",
                    bundle,
                    new UpgradeStatResultListener(this));
        }

        // From a notification, the key adds the game id and the stored notification id; for
        // example, game 12 with id 7 gives btn_upgrade`wdyx_kgxyx_xx`12`7.
        if (PrefManager.getInstance().getPrefs().getBoolean(
                "pref_key_from_notifictions_upgrade", false)) {
            int notifyId = PrefManager.getInstance().getPrefs().getInt("pref_key_from_notifictions_id", 0);
            StatAggregator.getInstance().incrementCount("btn_upgrade`wdyx_kgxyx_xx`"
                    + item.installedGame.gameId
                    + "`"
                    + notifyId);
            StatLogger.logInfo("MyGame#MyGamesUpgradeFragment upgrade#notifyId:%d , gameId:%d", notifyId,
                    item.installedGame.gameId);
        } else {
            // Otherwise the key ends with the game id and a trailing backquote, e.g.
            // btn_upgrade`wdyx_kgxyx`12`.
            StatAggregator.getInstance().incrementCount("btn_upgrade`wdyx_kgxyx`"
                            + item.installedGame.gameId
                            + "`"
            );
        }
    }
}
