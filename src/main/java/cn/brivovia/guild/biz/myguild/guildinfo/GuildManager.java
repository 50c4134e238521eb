/*
 * Process-wide singleton holding the current user's guild id, guild type and group id, each -1
 * until known, plus queues of listeners waiting for guild info. loadGuildInfo queues a listener
 * and starts a load only when no other caller is already waiting. The network response arrives at
 * onRequestFinished or onRequestError, which fill the cached ids and settle the whole queue in one
 * pass. loadGuildId and the controller's lookups answer from the cache when they can and fall back
 * to loadGuildInfo otherwise. Guild dismissal, quitting and account changes reset the cache so the
 * next lookup reloads.
 */
package cn.brivovia.guild.biz.myguild.guildinfo;

import android.os.Bundle;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.AccountUtils;
import cn.brivovia.account.common.AccountState;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.account.context.AccountContext;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.guild.biz.management.armygroup.model.GuildGroupInfo;
import cn.brivovia.guild.biz.myguild.guildinfo.model.GuildInfo;
import cn.brivovia.guild.biz.myguild.guildinfo.model.GuildInfoCache;
import cn.brivovia.guild.biz.myguild.guildinfo.model.GuildInfoModel;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.error.ErrorMessages;

import java.util.ArrayList;
import java.util.List;

public final class GuildManager implements NotificationListener, RequestManager.RequestListener {

    private static GuildManager instance = null;

    /**
     * Single slot for the pending save. It is answered by type 50036 responses and never cleared,
     * so it stays set after the save completes.
     */
    SaveGuildListener saveListener;

    /**
     * -1 marks a value that is not loaded; resetGuildState sets all three back to it.
     */
    long guildId = -1;

    int guildType = -1;

    int groupId = -1;

    /**
     * Drained and cleared only when a type 50004 response or error arrives.
     */
    ArrayList<GuildInfoListener> cachedInfoListeners = new ArrayList<GuildInfoListener>();

    /**
     * Callers waiting for the info load in flight; a non-empty list means a load has already been
     * started.
     */
    ArrayList<GuildInfoListener> pendingInfoListeners = new ArrayList<GuildInfoListener>();

    private GuildInfoModel guildApi = null;

    private GuildInfoCache guildCache = null;

    private GuildManager() {
        if (guildApi == null) {
            guildApi = new GuildInfoModel();
        }
        if (guildCache == null) {
            guildCache = new GuildInfoCache();
        }
        // These registrations happen once, when getInstance first creates the instance.
        Framework.getInstance().getNavigator().registerNotification("guild_state_quit", this);
        Framework.getInstance().getNavigator().registerNotification("guild_dismiss_passive", this);
        Framework.getInstance().getNavigator().registerNotification("guild_dismiss", this);
        Framework.getInstance().getNavigator().registerNotification("base_biz_account_status_change", this);
    }

    /**
     * Creates the instance lazily on the first call and returns the same one afterwards.
     */
    public static GuildManager getInstance() {
        if (instance == null) {
            instance = new GuildManager();
        }
        return instance;
    }

    @Override
    public final void onNotify(Notification2 notification) {
        if ("guild_dismiss_passive".equals(notification.id)) {
            resetGuildState();
        } else if ("guild_dismiss".equals(notification.id)) {
            resetGuildState();
        } else if ("base_biz_account_status_change".equals(notification.id)) {
            String state = notification.bundle.getString("account_status");
            notification.bundle.getString("json_value");
            // When a different account logs in while a guild id is cached, the old values are
            // dropped and the id is reloaded with no listener, just to refill the cache. A logout
            // clears the cache without reloading.
            if (AccountState.LoginState.LOGINED.toString().equals(state) && AccountContext.accountChanged
                    && guildId != -1) {
                resetGuildState();
                loadGuildId((GuildManager.GuildIdListener) null);
            }
            if (AccountState.LoginState.UNLOGINED.toString().equals(state)) {
                resetGuildState();
            }
        } else if ("guild_state_quit".equals(notification.id)) {
            resetGuildState();
        }
    }

    public final void loadGuildInfo(GuildInfoListener callback) {
        // Adding the listener before the size check is what makes the check work. The first caller
        // sees size 1 and starts the load; a second call before the response sees size 2 and just
        // waits. Both are answered by the same response.
        pendingInfoListeners.add(callback);
        if (pendingInfoListeners.size() <= 1) {
            AccountInitTask.getInstance().getAccount();
            if (AccountUtils.isLoggedIn()) {
                AccountInitTask.getInstance().getAccount();
                GuildInfoModel.loadMyGuildInfo(AccountUtils.getUcid(), this);
            } else {
                LoginParams params = new LoginParams(1);
                params.source = "uc";
                params.password = "floatview";
                AccountManager.getInstance().login(new LoginCompletionHandler(this, params));
            }
        }
    }

    public final void loadGuildId(GuildIdListener callback) {
        // -1 means unknown, so the id comes from a full info load. A cached id is answered at
        // once, and a null callback turns that case into a no-op.
        if (guildId == -1) {
            GuildInfoListener fallback = new GuildIdFallback(this, callback);
            loadGuildInfo(fallback);
        } else if (callback != null) {
            callback.onGuildId(guildId);
        }
    }

    @Override
    public final void onRequestFinished(Request request, Bundle data) {
        int i = 0;
        if (request.getRequestType() == 50004) {
            // The class loader is set before getParcelable so the Bundle can unparcel GuildInfo.
            data.setClassLoader(GuildInfo.class.getClassLoader());
            GuildInfo info = data.getParcelable("guildInfo");
            while (i < cachedInfoListeners.size()) {
                cachedInfoListeners.get(i).onSuccess(info);
                i++;
            }
            cachedInfoListeners.clear();
        }

        if (request.getRequestType() == 50005) {
            data.setClassLoader(GuildInfo.class.getClassLoader());
            GuildInfo guild = data.getParcelable("guildInfo");
            // A response without guildInfo counts as a failure for every waiting listener.
            if (guild == null) {
                failPendingInfo();
            } else {
                if (guild != null) {
                    // The cache is filled before any listener runs, so a listener that reads the
                    // manager sees the new values.
                    guildId = guild.guildID;
                    guildType = guild.guildType;
                }
                for (i = 0; i < pendingInfoListeners.size(); i++) {
                    GuildInfoListener listener = pendingInfoListeners.get(i);
                    listener.onSuccess(guild);
                }
                // Emptying the queue lets the next loadGuildInfo call start a new load.
                pendingInfoListeners.clear();
            }
        }

        if (request.getRequestType() == 50036) {
            if (saveListener != null) {
                saveListener.onSuccess();
            }
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle data,
                                     int httpCode, int brivoviaCode, String errMsg) {
        if (request.getRequestType() == 50004) {
            for (int i = 0; i < cachedInfoListeners.size(); i++) {
                cachedInfoListeners.get(i).onFailure();
            }
            cachedInfoListeners.clear();
        }
        if (request.getRequestType() == 50005) {
            failPendingInfo();
        }
        if (request.getRequestType() == 50036) {
            if (saveListener != null) {
                // The error text is mapped through ErrorMessages with the HTTP code before it
                // reaches the listener.
                errMsg = ErrorMessages.getMessage(httpCode, errMsg);
                saveListener.onFailure(httpCode, errMsg);
            }
        }
    }

    /**
     * Also called by LoginCompletionHandler when login fails. Without it the queue would stay
     * non-empty, and no later loadGuildInfo call would start a load.
     */
    final void failPendingInfo() {
        for (int i = 0; i < pendingInfoListeners.size(); i++) {
            GuildInfoListener listener = pendingInfoListeners.get(i);
            listener.onFailure();
        }
        pendingInfoListeners.clear();
    }

    /**
     * Resets only the cached ids; the listener queues and saveListener are left untouched.
     */
    private void resetGuildState() {
        guildId = -1;
        guildType = -1;
        groupId = -1;
    }

    public interface GuildInfoListener {
        void onFailure();

        void onSuccess(GuildInfo guildInfo);
    }

    public interface GroupIdListener {
        void onGroupId(int groupId);
    }

    public interface GuildIdListener {
        void onGuildId(long guildId);
    }

    public interface GuildTypeListener {
        void onGuildType(long guildId, int guildType);
    }

    public interface SaveGuildListener {
        void onFailure(int errorCode, String errorMessage);

        void onSuccess();
    }

    /**
     * Resolves a group id from a group-list response. Exactly one entry gives its groupId. A null
     * list, an empty one, two or more entries, or a request error give fallbackGroupId instead;
     * for example, a list of two groups answers the fallback.
     */
    public static final class GroupInfoRequestCallback implements RequestManager.RequestListener {
        private int fallbackGroupId;

        private GroupIdListener groupListener;

        public GroupInfoRequestCallback(GroupIdListener groupListener, int fallbackGroupId) {
            super();
            this.groupListener = groupListener;
            this.fallbackGroupId = fallbackGroupId;
        }

        @Override
        public final void onRequestFinished(Request request, Bundle bundle) {
            // The class loader for GuildGroupInfo must be set before the list can be read.
            bundle.setClassLoader(GuildGroupInfo.class.getClassLoader());
            List<GuildGroupInfo> list = bundle.getParcelableArrayList("groupInfoList");
            if (list != null && list.size() == 1) {
                GuildGroupInfo model = list.get(0);
                if (groupListener != null) {
                    groupListener.onGroupId(model.groupId);
                }
            } else if (groupListener != null) {
                groupListener.onGroupId(fallbackGroupId);
            }
        }

        @Override
        public final void onRequestError(Request request, Bundle bundle, int code, int subCode, String message) {
            if (groupListener != null) {
                groupListener.onGroupId(fallbackGroupId);
                return;
            }

        }
    }
}
