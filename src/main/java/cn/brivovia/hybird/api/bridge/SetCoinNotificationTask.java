/*
 * Stores the page's coin-notification switch for the current account, confirms to the page, then
 * tells the coin IPC handler the new value.
 */
package cn.brivovia.hybird.api.bridge;

import android.os.Bundle;

import cn.brivovia.framework.ipc.IpcDispatcher;
import cn.brivovia.gamemanager.biz.user.CoinBackIPCHandler;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.account.AccountUtils;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;

import com.uc.webview.export.WebView;

import org.json.JSONObject;

final class SetCoinNotificationTask extends PriorityTask {
    final JSONObject params;
    final WebView webView;

    SetCoinNotificationTask(int taskPriority, TaskPriorityLevel priority, JSONObject params, WebView webView) {
        super(taskPriority, priority);
        this.params = params;
        this.webView = webView;
    }

    @Override
    public final void run() {
        // An absent coinNotification reads as false.
        boolean enabled = this.params.optBoolean("coinNotification");
        // As in GetCoinNotificationTask, this runs before getUcid, and its result is not used.
        AccountInitTask.getInstance().getAccount();
        PrefManager.getInstance().getPrefs()
                .putBoolean("prefs_get_coins_notification_" + AccountUtils.getUcid(), enabled);
        // The page is told success before the IPC message is sent, whatever the IPC outcome.
        BrivoViaClientJSBridge.callbackJS((WebViewEx) this.webView, this.params, true, "", null);
        Bundle bundle = new Bundle();
        // The IPC bundle stores the flag under the bare key prefix, without the ucid.
        bundle.putInt("cmd", 8);
        bundle.putBoolean("prefs_get_coins_notification_", enabled);
        IpcDispatcher.getInstance().send(CoinBackIPCHandler.class, null, bundle);
    }
}
