/*
 * Receives intercepted answers both as a notification and as a synchronous message, and both paths
 * run the same intercept step. That step pulls the answer text and the Request out of the Bundle,
 * wraps the text in a Result on the calling thread, and posts a pass over the four handlers to the
 * main thread.
 */
package cn.brivovia.library.network.net.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.ControllerList;
import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.errorhandler.LoginStateHandler;
import cn.brivovia.library.network.net.errorhandler.ResultHandler;
import cn.brivovia.library.network.net.errorhandler.ServerMessageHandler;
import cn.brivovia.library.network.net.errorhandler.TaskRewardHandler;
import cn.brivovia.library.network.net.errorhandler.UpgradeHandler;
import cn.brivovia.library.network.net.model.Result;

/**
 * Sees every answer the operations read ("base_msg_intercept_request", with the answer text and
 * the request) and hands it, on the main thread, to each result handler that matches it: login
 * state, upgrade, server message and task reward.
 */
@ControllerList({"base_msg_intercept_request"})
@EventSubscriber({"base_msg_intercept_request"})
public class RequestInterceptController extends BaseController {

    // Checked in this order, and a match does not end the loop, so one answer can reach several
    // handlers.
    private final ResultHandler[] mHandlers = {
            new LoginStateHandler(),
            new UpgradeHandler(),
            new ServerMessageHandler(),
            new TaskRewardHandler()
    };

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onNotify(Notification2 notification) {
        if ("base_msg_intercept_request".equals(notification.id) && notification.bundle != null) {
            intercept(notification.bundle);
        }
    }

    @Override
    public Bundle handleMessageSync(String messageId, Bundle bundle) {
        if ("base_msg_intercept_request".equals(messageId) && bundle != null) {
            intercept(bundle);
        }
        // No reply Bundle is ever returned, because the handler work is only posted.
        return null;
    }

    private void intercept(Bundle bundle) {
        // Without Request's class loader the Bundle could fail to rebuild the parcelled Request.
        bundle.setClassLoader(Request.class.getClassLoader());
        String response = bundle.getString("response");
        final Request request = bundle.getParcelable("request");
        // An answer that lacks either the text or the request is dropped before any handler sees
        // it.
        if (response == null || request == null) {
            return;
        }
        final Result result = new Result(response);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ResultHandler handler : mHandlers) {
                    if (handler.matches(result)) {
                        handler.handle(result, request);
                    }
                }
            }
        });
    }
}
