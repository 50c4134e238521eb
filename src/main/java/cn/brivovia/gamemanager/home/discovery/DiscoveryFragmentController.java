/*
 * Holds the current discovery item list and its red-point counts, loads the list, and reports each
 * change to the page through notifications. A load runs either as a DiscoveryLoadTask or as
 * request 11001 to "/combine", whose result comes back to this object and goes through
 * dispatchDiscoveryData, which broadcasts "base_biz_discovery_data_change". Forum, feed, star-rank
 * and flower notifications change single item counts through setItemFlag, which also broadcasts
 * the tab totals. Red-point state is shared with FlowerStateStore under "id_flower_state",
 * "id_form_message_count" and "id_sign_used_discovery", and item clicks are also written to the
 * saved list in preferences.
 */
package cn.brivovia.gamemanager.home.discovery;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.account.AccountManager;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.ControllerList;
import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.share.core.ShareHelper;
import cn.brivovia.star.rank.controller.FlowerStateStore;
import cn.brivovia.star.rank.model.pojo.UserFlowerInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

@ControllerList(value = {"base_msg_discovery_item_click", "base_msg_discovery_data_request",
        "base_msg_discovery_data_pre_request", "base_msg_get_discovery_tab_count"})
@EventSubscriber(value = {"forum_message_count_changed", "base_biz_account_status_change", "base_biz_network_state_changed",
        "base_biz_get_user_info_complete", "sns_get_feed_all_notification", "base_biz_fragment_on_star_flower_change",
        "star_rank_red_point_notification"})
public class DiscoveryFragmentController extends BaseController implements RequestManager.RequestFinishListener {

    /**
     * 发现列表Item数据
     */
    private ArrayList<DiscoveryItemModel> discoveryItems;
    // JSON text of the discovery list. It is set from a network result that carries one and
    // rewritten after a click updates the saved list.
    String discoveryListJson;

    // Blocks a second network request while one is in flight, and is cleared in both the finish
    // and the error callback.
    private boolean requesting = false;

    // The "mxlm" count taken at the first click on that item after its used flag was cleared.
    // While the used flag stays set, loaded data whose "mxlm" count still equals this value shows
    // 0, so the same count does not return after a reload.
    private int mxlmCountBaseline;

    // One listener instance is kept so that onInit can find it in the store's list and not add it
    // twice.
    private FlowerStateStore.StateListener flowerStateListener = new RankRedPointListener(this);

    @Override
    public void onInit() {
        FlowerStateStore store = FlowerStateStore.getInstance();
        FlowerStateStore.StateListener listener = flowerStateListener;
        // Writes into the store's listener map directly. The list for "id_flower_state" is created
        // on first use, and an instance already in it is not added again, so a repeated onInit
        // leaves a single copy.
        List<FlowerStateStore.StateListener> listeners = store.listeners.get("id_flower_state");
        if (listeners == null) {
            listeners = new ArrayList<>();
            listeners.add(listener);
            store.listeners.put("id_flower_state", listeners);
        } else if (!listeners.contains(listener))
            listeners.add(listener);
        super.onInit();
    }

    @Override
    public void onNotify(Notification2 notification) {
        // -1 tells setItemFlag and the page to keep the item's flag type and change only the
        // count. Only the star-rank branch can replace it.
        int flagType = -1;
        if (null != notification) {
            if ("forum_message_count_changed".equals(notification.id)) {//发现列表：游戏论坛数目的改变
                if (notification.bundle != null) {
                    int newCount = notification.bundle.getInt("forum_msg_count");
                    // The forum count is saved in the store so the star-rank branch can recompute
                    // "mxlm" later without this notification.
                    FlowerStateStore.getInstance().update("id_form_message_count", newCount, false);

                    setItemFlag("yxlt", newCount, -1);
                    // The "mxlm" count depends on the flower state and the new forum count, mapped
                    // by computeFlowerState.
                    int flowerCount = computeFlowerState(FlowerStateStore.getInstance().getIntValue("id_flower_state"), newCount);
                    setItemFlag("mxlm", flowerCount, -1);
                }
            } else if (notification.id.equals("sns_get_feed_all_notification")) {//发现列表：好友动态数目的改变
                if (notification.bundle != null) {
                    // The feed count changes while the flag type is kept.
                    setItemFlag("feed", notification.bundle.getInt("count"), -1);
                }
            } else if ("star_rank_red_point_notification".equals(notification.id)) {//发现列表：游戏明星荣誉某种前台状态变更
                Bundle bundle = notification.bundle;
                // With no bundle, "mxlm" gets count 0 and keeps its type.
                int flagNum = 0;
                if (bundle != null) {
                    // The type is replaced only when the bundle has a "flagType" key, because
                    // getInt would return 0 for a missing key.
                    if (bundle.get("flagType") != null) {
                        flagType = bundle.getInt("flagType");
                    }
                    flagNum = FlowerStateStore.getInstance().getIntValue("id_form_message_count");
                    flagNum = computeFlowerState(FlowerStateStore.getInstance().getIntValue("id_flower_state"), flagNum);
                }
                setItemFlag("mxlm", flagNum, flagType);
            } else if ("base_biz_fragment_on_star_flower_change".equals(notification.id)) {//发现列表：如果签到状态改变了
                // A sign-in change clears the used flag first, so the next load shows the "mxlm"
                // count again instead of zeroing it against the old baseline.
                FlowerStateStore.getInstance().setDiscoveryUsed("id_sign_used_discovery", false);
                int newFlowerState = notification.bundle.getInt("flower_state");
                FlowerStateStore.getInstance().update("id_flower_state", newFlowerState, true);
            } else if ("base_biz_account_status_change".equals(notification.id)) {
                // A logged-out user, or a logged-in one with ucid 0, gets flower state 0 at once.
                // Otherwise the flower info is fetched asynchronously and the state is set in the
                // result callback.
                if (!AccountManager.getInstance().isLoggedIn()) {
                    FlowerStateStore.getInstance().update("id_flower_state", 0, true);
                } else {
                    int ucid = AccountManager.getInstance().getUcid();
                    if (ucid == 0) {
                        FlowerStateStore.getInstance().update("id_flower_state", 0, true);
                    } else {
                        Bundle params = new Bundle();
                        params.putInt("ucid", ucid);
                        Framework.getInstance().getNavigator().sendMessageForResult("get_user_flower_info", params, new IResultListener() {
                            @Override
                            public void onResult(Bundle bundle) {
                                boolean result = bundle.getBoolean("result");
                                if (result) {
                                    FlowerStateStore store = FlowerStateStore.getInstance();
                                    // On a successful result the share switch, title and
                                    // description are copied into the store before the state is
                                    // set.
                                    store.shareEnabled = ShareHelper.getShareSwitch() == 1;
                                    store.shareTitle = ShareHelper.getShareTitle();
                                    store.shareDesc = ShareHelper.getShareDesc();
                                    UserFlowerInfo info = (UserFlowerInfo) bundle.getParcelable("bundle_data");
                                    // A flower count of exactly 3 sets state 1 and any other count
                                    // sets 0. For state 1, the third argument is false once the
                                    // used flag is set or the stored state is already non-zero,
                                    // and true otherwise.
                                    if (info.getFlowerCount() == 3) {
                                        boolean usedDiscovery = FlowerStateStore.getInstance().isDiscoveryUsed("id_sign_used_discovery")
                                                || FlowerStateStore.getInstance().getIntValue("id_flower_state") != 0;

                                        FlowerStateStore.getInstance().update("id_flower_state", 1, !usedDiscovery);
                                    } else {
                                        FlowerStateStore.getInstance().update("id_flower_state", 0, true);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public void handleMessage(String msgId, Bundle bundle, IResultListener callback) {
        if ("base_msg_discovery_item_click".equals(msgId)) {
            if (bundle != null) {
                String code = bundle.getString("code");
                if (!TextUtils.isEmpty(code)) {
                    // The first "mxlm" click after its used flag was cleared sets the flag and
                    // records the current count as the baseline, before the count is zeroed below.
                    if ("mxlm".equals(code)) {
                        if (!FlowerStateStore.getInstance().isDiscoveryUsed("id_sign_used_discovery")) {
                            FlowerStateStore.getInstance().setDiscoveryUsed("id_sign_used_discovery", true);
                            mxlmCountBaseline = getMxlmCount();
                        }
                    }
                    // Plain items lose both count and type, while "mxlm" keeps its type with count
                    // 0. "yxlt" and "feed" keep their in-memory counts, which only their own
                    // notifications change.
                    if (!"yxlt".equals(code) && !"feed".equals(code) && !"mxlm".equals(code)) {
                        setItemFlag(code, 0, 0);
                    }
                    if ("mxlm".equals(code)) {
                        setItemFlag(code, 0, -1);
                    }
                    if (!TextUtils.isEmpty(code)) {
                        // The first saved entry with this code gets "lasttime" from the saved
                        // last-time value. Every code except "yxlt" and "feed" also gets flagNum
                        // and flagType 0 there, so "mxlm" is stored with type 0 while its
                        // in-memory type is kept. Any exception here is only logged, and the click
                        // is still forwarded.
                        String discoveryList = PrefManager.getInstance().getPrefs().getString("pref_key_discovery_list", null);
                        if (!TextUtils.isEmpty(discoveryList)) {
                            try {
                                JSONArray aryList = new JSONArray(discoveryList);
                                for (int i = 0, size = aryList.length(); i < size; i++) {
                                    if (aryList.getJSONObject(i).get("code").toString().equals(code)) {
                                        String last = PrefManager.getInstance().getPrefs().getString("pref_key_discovery_last_time", null);
                                        aryList.getJSONObject(i).put("lasttime", last);
                                        if (!"yxlt".equals(code) && !"feed".equals(code)) {
                                            aryList.getJSONObject(i).put("flagNum", 0);
                                            aryList.getJSONObject(i).put("flagType", 0);
                                        }
                                        discoveryListJson = aryList.toString();
                                        PrefManager.getInstance().getPrefs().putString("pref_key_discovery_list", aryList.toString());
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                StatLogger.error(e);
                            }
                        }
                    }
                    // The incoming bundle, holding the code, is passed on as
                    // "discovery_item_click".
                    sendMessage("discovery_item_click", bundle);
                }
            }
        } else if ("base_msg_discovery_data_request".equals(msgId)) {//请求发现列表的数据
            // Queues the load as a DiscoveryLoadTask for this controller with a higher priority
            // level.
            TaskExecutor.execute(new DiscoveryLoadTask(this, TaskPriority.startIndex, TaskPriorityLevel.HIGHER));
        } else if ("base_msg_discovery_data_pre_request".equals(msgId)) {//预先请求发现列表的数据
            // Sends the network request at once, subject to the in-flight guard.
            requestDiscoveryData();
        }
    }

    @Override
    public Bundle handleMessageSync(String msgId, Bundle bundle) {
        // Any other message id gets a null reply. The tab count reply carries the same two totals
        // as the tab red-point notification.
        Bundle reply = null;
        if ("base_msg_get_discovery_tab_count".equals(msgId)) {
            reply = new Bundle();
            int tabCount = getTabCount();
            reply.putInt("discovery_tab_count", tabCount);
            int mxlmCount = getMxlmCount();
            reply.putInt("discovery_mxlm_count", mxlmCount);
        }
        return reply;
    }

    // Updates the first item with this code. The tab totals and the per-item notification are sent
    // even when no item matches. Any flag but -1 replaces the type, while -1 keeps it.
    private void setItemFlag(String code, int count, int flag) {
        // An empty code sends nothing at all.
        if (!TextUtils.isEmpty(code)) {
            if (discoveryItems != null && discoveryItems.size() > 0) {
                for (int i = 0, size = discoveryItems.size(); i < size; i++) {
                    DiscoveryItemModel item = discoveryItems.get(i);
                    if (item != null) {
                        if (code.equals(item.getCode())) {
                            item.setFlagNum(count);
                            if (flag != -1) {
                                item.setFlagType(flag);
                            }
                            break;
                        }
                    }
                }
            }
            // Totals are recomputed after the item change so the tab shows the new count.
            notifyTabRedPoint();
            Bundle bundle = new Bundle();
            bundle.putString("code", code);
            bundle.putInt("flagType", flag);
            bundle.putInt("flagNum", count);
            Notification2 notification = Notification2.create("base_biz_discovery_item_red_point_change", bundle);
            Framework.getInstance().getNavigator().sendNotification(notification);
        }
    }

    private void notifyTabRedPoint() {
        int tabCount = getTabCount();
        int mxlmCount = getMxlmCount();
        Bundle bundle = new Bundle();
        bundle.putInt("discovery_tab_count", tabCount);
        bundle.putInt("discovery_mxlm_count", mxlmCount);
        Notification2 notification2 = Notification2.create("base_biz_discovery_tab_red_point_change", bundle);
        Framework.getInstance().getNavigator().sendNotification(notification2);
    }

    // Adds up the counts of items whose flag type is 1, and other types add nothing. Type-1 items
    // with counts 3 and 2 plus a type-0 item with count 5 give 5.
    private int getTabCount() {
        int count = 0;
        if (discoveryItems != null && discoveryItems.size() > 0) {
            for (int i = 0, size = discoveryItems.size(); i < size; i++) {
                DiscoveryItemModel item = discoveryItems.get(i);
                if (item != null && 1 == item.getFlagType()) {
                    count += item.getFlagNum();
                }
            }
        }
        return count;
    }

    // Count of the first "mxlm" item, or 0 when the list is missing, empty or has no such item.
    private int getMxlmCount() {
        if (discoveryItems != null && discoveryItems.size() > 0) {
            for (DiscoveryItemModel item : discoveryItems) {
                if (item != null && item.getCode().equals("mxlm")) {
                    return item.getFlagNum();
                }
            }
        }
        return 0;
    }

    // Only one request is in flight at a time, and a call made while requesting is true is
    // dropped, not queued. The result comes back to onRequestFinished or onRequestError.
    final void requestDiscoveryData() {
        if (!requesting) {
            requesting = true;
            NetworkDispatcher dispatcher = NetworkDispatcher.getInstance();
            System.nanoTime();
            Request request = new Request(11001);
            request.setRequestPath("/combine");
            dispatcher.sendRequest(request, this);
        }
    }

    void dispatchDiscoveryData(Bundle resultData, boolean fromLocalCache) {
        if (null != resultData) {
            // A missing or empty list keeps the previous one, and the notification below still
            // goes out with that previous list, which may be null.
            ArrayList<DiscoveryItemModel> items = resultData.getParcelableArrayList("discovery_body_data");
            if (items != null && items.size() > 0) {
                discoveryItems = items;
            }
            if (discoveryItems != null && discoveryItems.size() > 0) {
                for (DiscoveryItemModel itemModel : discoveryItems) {
                    // Only the first "mxlm" item is checked. If its used flag is set and the
                    // loaded count equals the baseline, the count shows 0. With baseline 2, a
                    // loaded 2 becomes 0, while a loaded 3 clears the used flag and stays 3.
                    if ("mxlm".equals(itemModel.getCode())) {
                        if (FlowerStateStore.getInstance().isDiscoveryUsed("id_sign_used_discovery")
                                && itemModel.getFlagNum() == mxlmCountBaseline) {
                            itemModel.setFlagNum(0);
                        } else {
                            FlowerStateStore.getInstance().setDiscoveryUsed("id_sign_used_discovery", false);
                        }
                        break;
                    }
                }
            }
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("discovery_body_data", discoveryItems);
            bundle.putBoolean("discovery_data_type", fromLocalCache);//为true表示从sp缓存中读取
            Notification2 notification = Notification2.create("base_biz_discovery_data_change", bundle);
            // Goes to the discovery page and is followed by the tab totals for the list just sent.
            Framework.getInstance().getNavigator().sendNotification(notification);
            notifyTabRedPoint();
        }
    }

    // Maps the flower state and forum count to the "mxlm" count. State 0 with count 0 gives 0, and
    // state 0 with a positive count keeps the current "mxlm" count. State 1 with count 0 gives 1,
    // and state 1 with a positive count gives 0. Any other state, or a negative count, gives 0.
    private int computeFlowerState(int status, int count) {
        if (status == 0 && count == 0) {
            return 0;
        } else if (status == 0 && count > 0) {
            return getMxlmCount();
        } else if (status == 1 && count == 0) {
            return 1;
        } else if (status == 1 && count > 0) {
            return 0;
        }
        return 0;
    }

    @Override
    public synchronized void onRequestFinished(Request request, Bundle resultData) {
        if (null != resultData) {
            String listJsonStr = resultData.getString("discovery_list");
            if (!TextUtils.isEmpty(listJsonStr)) {
                discoveryListJson = listJsonStr;
            }
            dispatchDiscoveryData(resultData, false);
        }
        requesting = false;
    }

    @Override
    public synchronized void onRequestError(Request request, Bundle errorBundle, int errorCode,
                                            int errorMsgId, String errorMsg) {
        // Clears the guard so a later request can run, leaving the current list and counts
        // unchanged.
        requesting = false;
    }
}
