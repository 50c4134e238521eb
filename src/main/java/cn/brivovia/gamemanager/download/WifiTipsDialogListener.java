/*
 * Handles the mobile-data prompt that CheckResultTask shows for NOT_WIFI. It reads the "never
 * remind" checkbox, dismisses, stores the inverse of the box into is_show_wifi_tips_dialog and
 * reports the choice. It then calls downloadAutoWifi for the left button or forceDownload for the
 * right one.
 */
package cn.brivovia.gamemanager.download;

import android.view.View;
import android.widget.CheckBox;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.guild.biz.common.ui.dialog.base.CommonDialog;
import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.guild.biz.common.ui.dialog.base.DialogButtonCallback;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.ToastUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jiuyou.lt.R;

final class WifiTipsDialogListener implements DialogButtonCallback {
    final AbstractDownloadChecker checker;
    final CommonDialog.Builder builder;

    WifiTipsDialogListener(AbstractDownloadChecker checker, CommonDialog.Builder builder) {
        this.checker = checker;
        this.builder = builder;
    }
    @Override
    public final void onButtonClick(ContentDialog dialog, View view) {
        // A click reported for the cb_wifi_tips view returns early and leaves the dialog open.
        if (view.getId() == R.id.cb_wifi_tips) return;

        // The box is read before the dialog closes.
        CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.checkbox);
        // A checkbox that cannot be found counts as unchecked, so the prompt stays enabled.
        boolean checked = checkBox != null && checkBox.isChecked();
        dialog.dismiss();
        // Other view ids close the dialog with no further action.
        switch (view.getId()) {
            case R.id.btn_left:
                // A checked box stores false, so the next NOT_WIFI result skips this prompt and
                // calls forceDownload directly.
                PrefManager.getInstance().getPrefs().putBoolean("is_show_wifi_tips_dialog", checked ? false : true);
                ToastUtil.showToast(R.string.toast_wifi_download);

                {
                    Map<String, String> changed = new ConcurrentHashMap<>();
                    changed.put("UserAction", "AddWifiAutoDownload");
                    NetworkType type = NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance());
                    changed.put("CurNetwork", type.toString());
                    DownloadStat.reportDownloadAction(DownloadStat.ActionType.ACTION_ADD_TASK, changed);
                }

                checker.downloadAutoWifi();
                // The last argument records whether the box was checked.
                StatAggregator.getInstance().addStatWithExtras("btn_wifidialog", "all_all", "w", checked ? "gx" : "wx");
                break;
            case R.id.btn_right:
                PrefManager.getInstance().getPrefs().putBoolean("is_show_wifi_tips_dialog", checked ? false : true);

                {
                    Map<String, String> forced = new ConcurrentHashMap<>();
                    forced.put("UserAction", "ForceDownload");
                    NetworkType type = NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance());
                    forced.put("CurNetwork", type.toString());
                    DownloadStat.reportDownloadAction(DownloadStat.ActionType.ACTION_ADD_TASK, forced);
                }

                checker.forceDownload();
                StatAggregator.getInstance().addStatWithExtras("btn_wifidialog", "all_all", "g", checked ? "gx" : "wx");
                break;
        }

    }
}
