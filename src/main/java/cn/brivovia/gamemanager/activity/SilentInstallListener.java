/*
 * Buttons of the silent-install dialog (id 2 in MessageBoxActivity). Each button sends the
 * btn_silentinstall stat, y for confirm and n for cancel, and stores the matching silent_install
 * preference, true or false.
 */
package cn.brivovia.gamemanager.activity;

import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.stat.StatSender;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;

import org.json.JSONObject;

final class SilentInstallListener implements MessageBoxDialog.ConfirmListener {
    final MessageBoxActivity activity;

    SilentInstallListener(MessageBoxActivity messageBoxActivity) {
        this.activity = messageBoxActivity;
    }

    @Override
    public final void onConfirm(boolean pIsChecked) {
        StatSender.sendStatWithJson((JSONObject) null, "btn_silentinstall", "scxz_jmaz", "y", (String) null);
        PrefManager.getInstance().getPrefs().putBoolean("silent_install", true);
    }

    @Override
    public final void onCancel(boolean pIsChecked) {
        StatSender.sendStatWithJson((JSONObject) null, "btn_silentinstall", "scxz_jmaz", "n", (String) null);
        PrefManager.getInstance().getPrefs().putBoolean("silent_install", false);
    }
}
