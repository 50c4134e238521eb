/*
 * Shows the server-supplied message for state codes 5000029 and 5000701 in a check-account dialog,
 * and does so only in the main process.
 */
package cn.brivovia.library.network.net.errorhandler;

import cn.brivovia.framework.ipc.ProcessIdentity;
import cn.brivovia.gamemanager.activity.DialogManager;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Result;

import org.json.JSONObject;

/**
 * 用于将服务器返回的错误码对应的消息弹出
 */
public final class ServerMessageHandler extends ResultHandler {

    @Override
    public final boolean matches(Result result) {
        // Unlike LoginStateHandler, checkResult is not consulted; the state code alone decides.
        return result.getStateCode() == 5000029 || result.getStateCode() == 5000701;
    }

    @Override
    public final void handle(Result result, Request request) {
        if (ProcessIdentity.getInstance().isMainProcess()) {
            JSONObject data = result != null ? (JSONObject) result.getData() : null;
            String serverMessage = null;
            // With no data or no message key, serverMessage stays null and the dialog is still
            // shown with null.
            if (data != null && data.has("message")) {
                serverMessage = data.optString("message");
            }
            DialogManager.getInstance().showCheckAccountDialog(serverMessage);
        }
    }
}
