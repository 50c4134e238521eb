/*
 * Connects the IM core's session lifecycle to ChatController. One entry logs out of IM and another
 * logs in; each records a statistic and reports the outcome to an ImStateMachine listener through
 * a request callback. reload and release bracket the conversation list in the controller's
 * ConversationManager: reload registers a load listener, and release removes it and clears the
 * list under the manager's lock. shouldRemove decides whether an automatic IM connection may
 * start, from the account state and flags in the IM preferences file.
 */
package cn.brivovia.im.biz.controller;

import android.content.SharedPreferences;
import android.os.Bundle;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.im.biz.conversation.ConversationLoadListener;
import cn.brivovia.im.biz.conversation.ConversationManager;
import cn.brivovia.im.biz.monitor.ImStatistics;
import cn.brivovia.im.core.IMManager;
import cn.brivovia.im.core.base.ChatSessionHandler;
import cn.brivovia.im.core.manager.ImStateMachine;
import cn.brivovia.im.push.config.Configuration;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.stat.wa.WaEventKey;

final class ImLoginHandler implements ChatSessionHandler {
    final ChatController controller;

    ImLoginHandler(ChatController controller) {
        this.controller = controller;
    }

    @Override
    public final void attachListener(ImStateMachine.StateListener stateListener) {
        // This entry runs the logout path. LogoutRequestCallback later calls onSuccess or
        // onFailure on the listener.
        ImStatistics.record(WaEventKey.forAction("ac_lgou_ac"));
        ChatController.logoutIm(new LogoutRequestCallback(this, stateListener));
    }

    @Override
    public final void attachListenerWithFlag(boolean manual, ImStateMachine.StateListener stateListener) {
        ImStatistics.record(WaEventKey.forAction("ac_lgin_ac"));
        // The manual flag is passed to loginIm unchanged, and LoginRequestCallback reports the
        // result to the listener.
        this.controller.loginIm(manual, new LoginRequestCallback(this, stateListener));
    }

    @Override
    public final void reload() {
        // State 0 is announced before the login check, so it is sent even when loading is then
        // aborted.
        this.controller.onImStateChanged(0);
        this.controller.configMessageBroker();
        ConversationManager conversationManager = this.controller.conversationManager;
        // Loading goes ahead while a login is still in progress, not only after it completes.
        if (!ChatController.isImLoggedIn() && !ChatController.isImLoggingIn()) {
            StatLogger.warn("IM has not login so far, abort prepareSourceConversationList().");
            return;
        }
        // The loading flag and the list together prevent a second load. Once loading is true or a
        // list exists, later reloads only log. release resets both.
        if (!conversationManager.loading && conversationManager.conversations == null) {
            conversationManager.loading = true;
            StatLogger.debug("load conversation list, loginId=%d", Long.valueOf(Configuration.myUid));
            // The account's drafts, message tables and conversations are read from the store
            // before the connection opens, then every change of the list goes to the listener.
            conversationManager.loadListener = new ConversationLoadListener(conversationManager);
            IMManager.InstanceHolder.getInstance().bizManager.messageHandler.reset();
            IMManager.InstanceHolder.getInstance().bizManager.conversationHandler.reset();
            IMManager.InstanceHolder.getInstance().bizManager.conversationHandler
                    .addConversationUpdateListener(conversationManager.loadListener);
        } else {
            StatLogger.debug("The source conversation list is already loading.");
        }
    }

    @Override
    public final void release() {
        ChatController chatController = this.controller;
        // releaseResources always runs, but the list cleanup below runs only when the controller
        // was initialized.
        chatController.releaseResources();
        if (chatController.initialized) {
            chatController.resetState();
            ConversationManager conversationManager = chatController.conversationManager;
            // The listener, the list and the loading flag are reset together under the manager's
            // lock.
            synchronized (conversationManager.lock) {
                if (conversationManager.loadListener != null) {
                    // The listener is removed, so the list gets no more changes after release.
                    IMManager.InstanceHolder.getInstance().bizManager.conversationHandler
                            .removeConversationUpdateListener(conversationManager.loadListener);
                    conversationManager.loadListener = null;
                }
                conversationManager.conversations = null;
                conversationManager.loading = false;
                // After initCache the manager is back in the state reload expects: no listener, no
                // list and not loading.
                conversationManager.initCache();
            }
        }
        // State 1 is sent last, after all cleanup.
        this.controller.onImStateChanged(1);
    }

    @Override
    public final void stopLoading() {
        // State 2 is sent as an "im_state_changed" notification straight through the navigator,
        // not through the controller.
        Bundle bundle = new Bundle();
        bundle.putInt("im_state_changed", 2);
        Framework.getInstance().getNavigator().sendNotification(Notification2.create("im_state_changed", bundle));
    }

    @Override
    public final boolean shouldKeep(Object obj) {
        // Returns true only for a Bundle whose "manual" flag is true. Any other object, including
        // null, gives false.
        return obj instanceof Bundle ? ((Bundle) obj).getBoolean("manual", false) : false;
    }

    @Override
    public final boolean shouldRemove(Object obj) {
        boolean result = false;
        boolean isFirst;
        boolean foreground;
        if (obj instanceof Bundle) {
            Bundle bundle = (Bundle) obj;
            isFirst = bundle.getBoolean("fc", false);
            foreground = bundle.getBoolean("fc", true);
        } else {
            // A non-Bundle argument gives isFirst false and foreground true.
            isFirst = result;
            foreground = true;
        }
        ChatController.updateAutoLoginState(isFirst);
        // Auto login is blocked only when this is not a first call and the stored
        // "is_force_logout" flag is true. For example, isFirst false with the flag set logs a
        // warning and returns false. A first call ignores the flag.
        if (isFirst || !this.controller.appContext.getSharedPreferences("brivovia_im", 4).getBoolean("is_force_logout", false)) {
            AccountInitTask.getInstance().getAccount();
            // With no logged-in account the method returns false without connecting.
            if (AccountUtils.isLoggedIn()) {
                ChatController.getInstance(this.controller.appContext).foreground = foreground;
                this.controller.connectIm();
                SharedPreferences sharedPreferences = this.controller.appContext.getSharedPreferences("brivovia_im", 4);
                // Returns true only on a first call, or when "is_first_time_use_im" has never been
                // stored. In that case it writes that key and clears both force-logout flags in
                // one commit. Otherwise the connection has still been started, but false is
                // returned.
                if (isFirst || !sharedPreferences.contains("is_first_time_use_im")) {
                    sharedPreferences.edit().putBoolean("is_first_time_use_im", false).putBoolean("is_force_logout", false).putBoolean("need_force_logout_dialog", false).commit();
                    return true;
                }
            }
            return result;
        }
        StatLogger.warn("Current is force logout state! Abort auto login IM");
        return result;
    }
}
