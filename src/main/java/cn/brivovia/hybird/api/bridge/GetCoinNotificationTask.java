/*
 * Reads the current account's coin-notification switch from preferences and returns it to the page
 * as {"coinNotification": bool}.
 */
package cn.brivovia.hybird.api.bridge;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;

import com.uc.webview.export.WebView;

import org.json.JSONException;
import org.json.JSONObject;

final class GetCoinNotificationTask extends PriorityTask {
    final WebView webView;
    final JSONObject params;

    GetCoinNotificationTask(int taskPriority, TaskPriorityLevel priority, WebView webView, JSONObject params) {
        super(taskPriority, priority);
        this.webView = webView;
        this.params = params;
    }

    @Override
    public final void run() {
        boolean success = false;
        // The returned account is discarded, but this call runs before getUcid builds the
        // preference key, so keep that order.
        AccountInitTask.getInstance().getAccount();
        // The key is per account, so ucid 123 gives "prefs_get_coins_notification_123". A key that
        // was never set reads as true.
        boolean enabled = PrefManager.getInstance().getPrefs()
                .getBoolean("prefs_get_coins_notification_" + AccountUtils.getUcid(), true);
        JSONObject json = new JSONObject();
        try {
            json.put("coinNotification", enabled);
            success = true;
        } catch (JSONException e) {
            StatLogger.logException(e);
        }
        // success stays false only when building the JSON failed, and the callback is sent either
        // way.
        BrivoViaClientJSBridge.callbackJS((WebViewEx) this.webView, this.params, success, "", json);
    }
}
