/*
 * Handles the reply to the float-window config check, request type 10021. When the reply's
 * check_result flag is true, it stores 2 under the float-window notice preference and broadcasts
 * show_float_window_notice. Errors are only logged, and other request types are ignored.
 */
package cn.brivovia.hybird.api.bridge.request;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.log.StatLogger;

public final class CheckGamesFloatConfigListener implements RequestManager.RequestFinishListener {
    @Override // cn.brivovia.library.network.datadroid.requestmanager.RequestManager.RequestFinishListener
    public void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String message) {
        StatLogger.log("CheckGamesFloatConfigRequest# onRequestError statusCode:" + errorCode, new Object[0]);
    }

    @Override // cn.brivovia.library.network.datadroid.requestmanager.RequestManager.RequestFinishListener
    public void onRequestFinished(Request request, Bundle bundle) {
        // Only request type 10021 is acted on; any other type returns with no effect.
        switch (request.getRequestType()) {
            case 10021:
                try {
                    // A null bundle, or a check_result that is missing or false, leaves the
                    // preference and the notification untouched.
                    if (bundle != null && bundle.getBoolean("check_result", false)) {
                        // The preference is written before the notification is sent, so receivers
                        // of show_float_window_notice can already read the stored value.
                        PrefManager.getInstance().getPrefs().putInt("prefs_key_is_notice_open_float_window", 2);
                        Framework.getInstance().getNavigator().sendNotification(Notification2.create("show_float_window_notice"));
                        StatLogger.log("CheckGamesFloatConfigRequest# onRequestFinished send SHOW_FLOAT_WINDOW_NOTICE message", new Object[0]);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    StatLogger.error(e);
                    return;
                }
            default:
                return;
        }
    }
}
