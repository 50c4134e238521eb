/*
 * Runs a push message back through the controller's handleMessage with the original message id,
 * bundle and listener. The controller posts it on its main-looper Handler 3000 ms later when the
 * notification service is not yet alive.
 */
package cn.brivovia.gamemanager.notify;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.stat.log.StatLogger;

final class DelayedHandleTask implements Runnable {

    final Bundle messageData;
    final String messageId;
    final PushMsgController controller;
    final IResultListener resultListener;

    DelayedHandleTask(PushMsgController controller, String messageId, Bundle messageData, IResultListener resultListener) {
        this.controller = controller;
        this.messageId = messageId;
        this.messageData = messageData;
        this.resultListener = resultListener;
    }

    @Override
    public final void run() {
        // Re-enters the normal dispatch path, so if the service is still down this call may post
        // another task, limited by the controller's retry counter.
        controller.handleMessage(messageId, messageData, resultListener);
        StatLogger.debug("agoo#push#postDelayed messageId:" + messageId + " messageData:" + messageData);
    }
}
