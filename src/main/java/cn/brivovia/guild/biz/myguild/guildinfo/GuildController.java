/*
 * Answers the guild messages listed in its annotation, and reacts to guild and account
 * notifications and to IM push data. Each lookup message builds a small adapter, such as
 * GuildInfoCallback or GroupIdCallback, that turns a GuildManager listener call into a Bundle for
 * the caller. GuildManager's cached guildId, guildType and groupId decide whether a network
 * request is made. Dismissal, quitting, logout or an account switch all send the user to the forum
 * index page. A pushed group-dismiss or member-removal event is checked against the current guild
 * by chaining two of this controller's own messages.
 */
package cn.brivovia.guild.biz.myguild.guildinfo;

import android.app.Activity;
import android.os.Bundle;

import cn.brivovia.gamemanager.forum.fragment.ForumIndexWebPageFragment;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.ControllerList;
import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.guild.biz.myguild.guildinfo.model.GuildInfo;
import cn.brivovia.im.core.IMManager;
import cn.brivovia.im.push.interfaces.CommonDataListener;
import cn.brivovia.im.push.model.message.CommonDataInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.PageRouter;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.account.common.AccountState;
import cn.brivovia.account.context.AccountContext;

import org.json.JSONObject;

import jiuyou.lt.R;

@ControllerList(value = {
        "guild_info_get_info", "guild_info_get_id", "guild_info_get_group_id", "guild_info_get_type",
        "guild_info_save_info", "guild_back_to_guild_base"
})
@EventSubscriber(value = {"guild_dismiss", "guild_state_quit", "base_biz_account_status_change"})
public class GuildController extends BaseController implements CommonDataListener {

    // Both push types are registered here, so onReceiveCommonData only has to tell them apart when
    // it picks the tip text.
    public GuildController() {
       IMManager.InstanceHolder.getInstance()
               .registerCommonDataListener(new String[]{"im-group-dismiss-behave", "im-group-member-deleted-behave"}, this);
    }

    @Override
    public void handleMessage(String message, Bundle args, final IResultListener callback) {
        if ("guild_info_get_info".equals(message)) {
            GuildManager.GuildInfoListener listener = new GuildInfoCallback(this, callback);
            GuildManager.getInstance().loadGuildInfo(listener);

        } else if ("guild_info_get_id".equals(message)) {
            GuildManager.GuildIdListener listener = new GuildIdCallback(this, callback);
            GuildManager.getInstance().loadGuildId(listener);

        } else if ("guild_info_get_group_id".equals(message)) {
            // The caller must pass a Bundle with a positive "guildId", the key GuildIdCallback
            // writes. With null args, or a guildId of 0 or less, the callback is never called.
            if (args != null) {
                long guildId = args.getLong("guildId");
                GuildManager manager = GuildManager.getInstance();
                GuildManager.GroupIdListener listener = new GroupIdCallback(this, callback);
                if (guildId > 0) {
                    // -1 means no group id is cached, so the fallback handed to
                    // GroupInfoRequestCallback is -1 here. A failed or ambiguous lookup therefore
                    // answers -1, and GroupIdRelay stores -1 again.
                    if (manager.groupId == -1) {
                        GuildManager.GroupInfoRequestCallback requestCallback =
                                new GuildManager.GroupInfoRequestCallback(new GroupIdRelay(manager, listener), manager.groupId);
                        if (guildId > 0) {
                            Request request = new Request(50044);
                            request.setRequestPath("/api/guild.group.list");
                            request.put("guildId", guildId);
                            request.put("type", 2);
                            request.put("page", 0);
                            request.put("size", 0);
                            NetworkDispatcher.getInstance().sendRequest(request, requestCallback);
                        }
                    } else {
                        // A cached id is answered synchronously, before handleMessage returns.
                        listener.onGroupId(manager.groupId);
                    }
                }
            }

        } else if ("guild_info_save_info".equals(message)) {
            GuildInfo info = args.getParcelable("guild_info");
            GuildManager.SaveGuildListener listener = new SaveInfoCallback(this, callback);
            GuildManager manager = GuildManager.getInstance();
            // The manager keeps one save listener. A second save sent before the first one answers
            // replaces this listener, and only the newer caller hears the outcome.
            manager.saveListener = listener;
            Request request = new Request(50036);
            request.setRequestPath("/api/guild.basic.updateGuild");
            request.put("guildInfo", info);
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            // The manager is the request listener; its onRequestFinished and onRequestError send
            // type 50036 results to saveListener.
            NetworkDispatcher.getInstance().sendRequest(request, manager);

        } else if ("guild_back_to_guild_base".equals(message)) {
            AppUtils.switchToPageWithTab("common", -1, "/guild/base/index.html", null);

        } else if ("guild_info_get_type".equals(message)) {
            GuildManager.GuildTypeListener listener = new GuildTypeCallback(this, callback);
            GuildManager manager = GuildManager.getInstance();
            // Both values must be known to skip the load. Otherwise the info load fills them, and
            // on failure GuildInfoFallback reports whatever is cached, possibly -1.
            if (manager.guildId != -1 && manager.guildType != -1) {
                listener.onGuildType(manager.guildId, manager.guildType);
            } else {
                manager.loadGuildInfo(new GuildInfoFallback(manager, listener));
            }
        }
    }

    @Override
    public void onNotify(Notification2 notification) {
        if ("guild_dismiss".equals(notification.id)) {
            openForumIndex();
        } else if (notification.id.equals("base_biz_account_status_change")) {
            // A logout reaches the forum index only when the JSON also carries isLogout true; a
            // missing or unparsable json_value leaves isLogout false. A login reaches it only when
            // AccountContext reports that the account changed.
            String state = notification.bundle.getString("account_status");
            String jsonStr = notification.bundle.getString("json_value");
            JSONObject json = ToastUtil.parseJsonObject(jsonStr);
            boolean isLogout = false;
            if (json != null) {
                isLogout = json.optBoolean("isLogout");
            }
            if (AccountState.LoginState.UNLOGINED.toString().equals(state) && isLogout) {
                openForumIndex();
            } else if (AccountState.LoginState.LOGINED.toString().equals(state) && AccountContext.accountChanged) {
                openForumIndex();
            }
        } else if ("guild_state_quit".equals(notification.id)) {
            openForumIndex();
        }
    }

    @Override
    public boolean onReceiveCommonData(CommonDataInfo commonDataInfo) {
        final String type = commonDataInfo.getType();
        final JSONObject dataObj = ToastUtil.parseJsonObject(commonDataInfo.getData());
        if (dataObj == null) {
            return false;
        }
        // optInt gives 0 when the payload has no "groupId", and a guild whose group id is 0 would
        // then match.
        final int targetGroupId = dataObj.optInt("groupId");
        if (getEnvironment() != null) {
            // The result of guild_info_get_id holds "guildId", exactly the key
            // guild_info_get_group_id reads, so that Bundle is passed on unchanged as the next
            // message's args.
            getEnvironment().sendMessageForResult("guild_info_get_id", null, new IResultListener() {
                @Override
                public void onResult(Bundle result) {
                    // resolve the group of the current guild before comparing it with the pushed one
                    if (getEnvironment() != null) {
                        getEnvironment().sendMessageForResult("guild_info_get_group_id", result, new IResultListener() {
                            @Override
                            public void onResult(Bundle bundle) {
                                long groupId = bundle.getLong("group_id");
                                if (targetGroupId == groupId) {
                                    // GuildManager is registered for guild_dismiss_passive and
                                    // resets its cached ids on it, so later lookups reload them.
                                    Framework.getInstance().getNavigator().sendNotification(Notification2.create("guild_dismiss_passive"));
                                    openForumIndex();
                                    Activity activity = Framework.getInstance().getNavigator().getCurrentActivity();
                                    Bundle b = new Bundle();
                                    b.putString("title", activity.getString(R.string.friendly_tips));
                                    // The push type picks the content text: a group dismissal gets
                                    // the dismiss tip, and anything else, here member deletion,
                                    // gets the removal tip.
                                    b.putString("content", "im-group-dismiss-behave".equals(type) ?
                                            activity.getString(R.string.guild_dismiss_tips)
                                            : activity.getString(R.string.guild_memeber_delete_tips));

                                    PageRouter.showMessageBox(4, b);
                                }
                            }
                        });
                    }
                }
            });
        }
        // Returns false in every case; the match, when there is one, is handled later inside the
        // nested result callbacks.
        return false;
    }

    // Shared by the notification path and the push path.
    static void openForumIndex() {
        Framework.getInstance().getNavigator().startFragment(ForumIndexWebPageFragment.class.getName(), ForumIndexWebPageFragment.createArguments(), false, 2);
    }
}
