/*
 * Wires up and shuts down a messaging session. The constructor builds a DbEventHandler over the
 * shared MessageContext and registers it with the business manager. It also installs a
 * StatCallback on the broker, so broker events become stat reports and network-state updates.
 * stop() takes the session down in a set order and clears the running flag.
 */
package cn.brivovia.im.core.manager;

import cn.brivovia.im.core.ImComponents;
import cn.brivovia.im.core.biz.IMBizManager;
import cn.brivovia.im.core.stat.StatReporter;
import cn.brivovia.im.core.util.NetworkStateTracker;
import cn.brivovia.im.core.dbhandler.DbEventHandler;
import cn.brivovia.im.core.receiver.NetworkStateBroadcastReceiver;
import cn.brivovia.im.push.MessageContext;
import cn.brivovia.im.push.config.Configuration;
import cn.brivovia.im.push.interfaces.MessageStatCallback;
import cn.brivovia.im.push.model.message.MessageInfo;
import cn.brivovia.im.push.util.log.LogProxy;
import cn.brivovia.im.push.util.network.NetworkState;

import java.util.HashMap;
import java.util.Map;

/**
 * 会话管理：停止会话，释放资源。
 */
public final class SessionManager {

    /**
     * 记录运行状态，保证停止的动作不会多次被执行。
     */
    boolean running;

    public ImComponents components;

    IMBizManager bizManager;

    /**
     * Unregistered from the application context in stop(), only when non-null.
     */
    NetworkStateBroadcastReceiver networkStateReceiver;

    DbEventHandler dbEventHandler;

    public SessionManager(ImComponents components, IMBizManager bizManager) {
        this.components = components;
        this.bizManager = bizManager;

        MessageContext messageContext = components.messageContext;
        dbEventHandler = new DbEventHandler(messageContext);
        bizManager.registerEventHandler(dbEventHandler);

        components.messageBroker.setStatCallback(new StatCallback(messageContext));
    }

    /**
     * Conversations are cleared before the business manager and the database handler are told to
     * stop. The broker is closed last, after the network receiver is unregistered. A call made
     * while running is false only logs and returns. Android's unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered; catching it here lets the
     * broker still be closed.
     */
    public final void stop() {
        if (!running) {
            LogProxy.i("IMManager", "IM 已经退出");
            return;
        }

        if (bizManager != null) {
            if (bizManager.conversationHandler != null) {
                bizManager.conversationHandler.clearConversations();
            }
        }

        if (bizManager != null) {
            bizManager.notifyStop();
        }

        if (dbEventHandler != null) {
            dbEventHandler.notifyStop();
        }

        if (networkStateReceiver != null) {
            try {
                Configuration.applicationContext.unregisterReceiver(networkStateReceiver);
            } catch (IllegalArgumentException e) {
                LogProxy.w("IMManager", "Duplicate register network state broadcast receiver?", e);
            }
        }

        components.messageBroker.close();

        running = false;
    }

    /**
     * Maps each broker callback to a StatReporter event. Send results also go to
     * NetworkStateTracker, together with the messageContext given at construction.
     */
    static final class StatCallback implements MessageStatCallback {

        MessageContext messageContext;

        public StatCallback(MessageContext messageContext) {
            this.messageContext = messageContext;
        }

        @Override
        public final void onStartLogin() {
            StatReporter.report("login", null);
        }

        @Override
        public final void onSendMessageSuccess(MessageInfo message) {
            StatReporter.reportReceiveSendResult(message.getBizType(), message.getTargetId(), message.getContentType(), 0);
            NetworkStateTracker.adjustFailureCount(1);
        }

        @Override
        public final void onSendMessageTimeout(MessageInfo message) {
            // A timeout is reported as error 401 with message type 0 and the text client send time
            // out, both to the stat report and to the tracker.
            StatReporter.reportSendMessageFail(message.getBizType(), message.getTargetId(), message.getContentType(), 0, "client send time out", 401);
            NetworkStateTracker.onSendFailed(messageContext, 0, 401, "client send time out");
        }

        @Override
        public final void onSendMessageFail(MessageInfo message, int messageType, int error, String msg) {
            // Message type 2 produces only a dispathReqFail event carrying the error code and does
            // not reach the tracker. Any other type reports send results when message is non-null
            // and always tells the tracker, so a null message still counts toward network state.
            if (messageType == 2) {
                Map<String, String> eventProperties = new HashMap<String, String>();
                eventProperties.put("error_code", String.valueOf(error));
                StatReporter.report("dispathReqFail", eventProperties);
            } else {
                if (message != null) {
                    StatReporter.reportReceiveSendResult(message.getBizType(), message.getTargetId(), message.getContentType(), error);
                    StatReporter.reportSendMessageFail(message.getBizType(), message.getTargetId(), message.getContentType(), messageType, msg, error);
                }
                NetworkStateTracker.onSendFailed(messageContext, messageType, error, msg);
            }
        }

        @Override
        public final void onReceiveMessage(MessageInfo message) {
            // Checked here because the sink is called directly rather than through
            // StatReporter.report.
            if (StatReporter.reporter != null) {
                StatReporter.reporter.onEvent("msg_show");
            }
        }

        @Override
        public final void onResponseMessage(MessageInfo message) {
            int bizType = message.getBizType();
            // The target id is reported under the key from.
            long fromId = message.getTargetId();
            int contentType = message.getContentType();

            Map<String, String> eventProperties = new HashMap<String, String>();
            eventProperties.put("biz_type", String.valueOf(bizType));
            eventProperties.put("from", String.valueOf(fromId));
            eventProperties.put("con_type", String.valueOf(contentType));
            StatReporter.report("sendRecvRes", eventProperties);
        }

        @Override
        public final void onReceiveDuplicateMessage(MessageInfo messageInfo) {
            StatReporter.report("recvDuplicateMsg", null);
        }

        @Override
        public final void onMessageIDReset() {
            StatReporter.report("msgIDReset", null);
        }

        @Override
        public final void onSaveMsgID(boolean success, int time) {
            Map<String, String> eventProperties = new HashMap<String, String>();
            eventProperties.put("dur", String.valueOf(time));
            // error_code is 0 on success and 1 on failure; a failed save that took 35 ms reports
            // dur 35 and error_code 1.
            eventProperties.put("error_code", success ? String.valueOf(0) : String.valueOf(1));
            StatReporter.report("saveMsgID", eventProperties);
        }

        @Override
        public final void onLoadMsgID(int time) {
            Map<String, String> eventProperties = new HashMap<String, String>();
            eventProperties.put("dur", String.valueOf(time));
            StatReporter.report("loadMsgID", eventProperties);
        }

        @Override
        public final void onHandleDoubletMsgTimeout(int listSize, long time) {
            Map<String, String> eventProperties = new HashMap<String, String>();
            eventProperties.put("size", String.valueOf(listSize));
            eventProperties.put("dur", String.valueOf(time));
            StatReporter.report("doubletMsgOverTime", eventProperties);
        }

        @Override
        public final void onNetworkRestore(NetworkState networkState) {
            // Forwarded with the stored messageContext; no stat event is reported here.
            NetworkStateTracker.onNetworkStateChanged(messageContext, networkState);
        }
    }
}
