/*
 * Routes a message id to the controller mapped to it in messageToController, and fetches that
 * controller through ModuleManager.getModule. When no handler is found, route treats a non-empty
 * message as a page class name and starts it, while routeSync returns an empty Bundle. Both pass
 * an empty Bundle to the handler when args is null, so handlers never receive null arguments.
 */
package cn.brivovia.genericframework.basic;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * 消息路由：消息id交给注册它的Controller，其他的名字作为页面类名打开
 */
public final class MessageRouter {
    public ModuleManager environment;

    /** message id --> controller id */
    public HashMap<String, String> messageToController = new HashMap<String, String>();

    private MessageHandler findHandler(String message) {
        String controllerId = messageToController.get(message);
        // An unmapped id and an id mapped to an empty string both mean no handler.
        if (TextUtils.isEmpty(controllerId)) {
            return null;
        }
        return environment.getModule(controllerId);
    }

    public final void route(String message, Bundle args, IResultListener listener) {
        MessageHandler handler = findHandler(message);
        if (handler != null) {
            handler.handleMessage(message, args == null ? new Bundle() : args, listener);
        } else if (!TextUtils.isEmpty(message)) {
            // Not a message: the name is a fragment class.
            ((DefaultNavigator) environment.navigator).uiController.startFragment(message, args, listener, false, 0);
        }
    }

    public final Bundle routeSync(String message, Bundle args) {
        MessageHandler handler = findHandler(message);
        if (handler == null) {
            // nobody handles the message: the sender reads its defaults
            return new Bundle();
        }
        return handler.handleMessageSync(message, args == null ? new Bundle() : args);
    }
}
