/*
 * Shows the discovery entries as a list and turns a tap into a page switch, running a login check
 * first for entries that need one. The list is not loaded here. onResume and several notifications
 * send "base_msg_discovery_data_request", and the answer comes back as the
 * "base_biz_discovery_data_change" notification, which swaps in a new adapter. Red-point
 * notifications edit the count of one matching item in place, and a
 * "base_biz_discovery_switch_page" notification replays the tap path for an item handed in. The IM
 * listener added in onCreate and the theme listener added in onResume are both removed in
 * onDestroy.
 */
package cn.brivovia.gamemanager.home.discovery;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.brivovia.account.ForegroundLoginHandler;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.home.HomeView;
import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.hybird.link.scheme.LinkScheme;
import cn.brivovia.im.core.IMManager;
import cn.brivovia.im.push.interfaces.CommonDataListener;
import cn.brivovia.im.push.model.message.CommonDataInfo;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.theme.listener.ThemeChangeListener;
import cn.brivovia.library.theme.manager.ThemeManager;
import cn.brivovia.library.stat.StatDataTask;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.menu.scroll.ScrollStateProvider;
import cn.brivovia.library.uilib.generic.MainSimpleToolBar;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.account.core.util.StringUtils;
import cn.brivovia.library.util.ToastUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jiuyou.lt.R;

import org.json.JSONObject;

@StatTag("游戏发现页")
@EventSubscriber(value = {"base_biz_account_status_change", "base_biz_network_state_changed", "base_biz_discovery_item_red_point_change", "base_biz_discovery_data_change", "base_biz_discovery_switch_page"})
public class DiscoveryFragment extends BrivoviaBizFragment implements HomeView.AdWordTarget, CommonDataListener, ThemeChangeListener, ScrollStateProvider {

    // Last list put into the adapter, null until the first data-change notification. A list read
    // from the local cache is applied only while this is null or empty.
    ArrayList<DiscoveryItemModel> discoveryItems = null;
    /**
     * Adapter
     */
    private DiscoveryItemAdapter adapter = null;

    // Holds the entries, with a blank footer view for spacing at the bottom, and sends item taps
    // to DiscoveryItemClickListener.
    ListView categoryList = null;
    private MainSimpleToolBar toolBar;
    private PtrFrameLayout refreshLayout = null;
    private NGStateView stateView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listens only for the "gh-guild-info-updated-behave" push type, which onReceiveCommonData
        // turns into a data reload. The same type array is used to unregister in onDestroy.
        IMManager.InstanceHolder.getInstance().registerCommonDataListener(new String[]{"gh-guild-info-updated-behave"}, this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tree is built only while mRootView is null, so a later call reuses the same views
        // and the listener and notification registrations below are made once per fragment
        // instance.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.discovery_page, null);
            refreshLayout = (PtrFrameLayout) findViewById(R.id.prtframelayout);
            refreshLayout.setPtrHandler(new DiscoveryRefreshHandler(this));//刷新header注册
            categoryList = (ListView) findViewById(R.id.categoryList);
            stateView = (NGStateView) findViewById(R.id.special_container);
            categoryList.setOnItemClickListener(new DiscoveryItemClickListener(this));
            //底部设置空白
            View blank = new View(getActivity());
            // Width -1 is MATCH_PARENT, and the height comes from the discovery_catalog_margin
            // dimension, which leaves empty space below the last entry.
            blank.setLayoutParams(new AbsListView.LayoutParams(-1, getResources().getDimensionPixelSize(R.dimen.discovery_catalog_margin)));
            categoryList.addFooterView(blank);
            //设置toolbar
            toolBar = (MainSimpleToolBar) findViewById(R.id.header_bar);
            toolBar.setTitle(mApp.getResources().getString(R.string.main_page_discovery));
            toolBar.statPage = "fx";
            // The three guild ids are not in the class's EventSubscriber list, so they are
            // registered here. onNotify treats all five of these ids the same way, as a reason to
            // reload.
            registerNotification("base_biz_account_status_change", this);
            registerNotification("base_biz_network_state_changed", this);
            registerNotification("guild_state_change", this);
            registerNotification("guild_dismiss", this);
            registerNotification("guild_info_change", this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    // Handles a tap, whether from the list or replayed from a switch-page notification. The click
    // is always reported for statistics, with index as its rank order, and an item with a null
    // name stops there. A "yxlt" item first has its url rewritten to the native forum page. Then
    // any item with login flag 1 goes through the login check, and every other item opens at once.
    final void onItemClicked(DiscoveryItemModel itemModel, int index) {

        String code = itemModel.getCode();

        String rankOrder = String.valueOf(index);
        /**
         * part 1,给后台发送此次点击的统计信息，
         */
        TaskExecutor.getInstance().submit(new StatDataTask("discovery", code, rankOrder));

        if (itemModel.getName() != null) {
            if ("yxlt".equals(itemModel.getCode())) { //游戏论坛特殊
                JSONObject statParams = new JSONObject();
                try {
                    statParams.put("a1", "fx_all");
                    statParams.put("pageType", "forum_index");
                } catch (Exception e) {
                    StatLogger.error(e);
                }
                // The new url is stored on the model itself, so the item keeps the forum url for
                // later taps as well.
                String forumUrl = AppUtils.mergeUrlParams(statParams, "native:///forum.html", true, false);
                itemModel.setUrl(forumUrl);
            }
            if (itemModel.getLoginFlag() == 1) { //如果该功能须登录才能执行
                // The title comes from resources and the item's login word goes in as the token.
                // The stat a1 value is "fx_" plus the code, so code "yxlt" gives "fx_yxlt".
                LoginParams loginParams = new LoginParams(1);
                loginParams.title = mApp.getString(R.string.login);
                loginParams.token = itemModel.getLoginWord();
                loginParams.password = "floatview";
                StatInfo statInfo = new StatInfo();
                statInfo.a1 = "fx_" + itemModel.getCode();
                loginParams.statInfo = statInfo;
                ForegroundLoginHandler loginHandler = ForegroundLoginHandler.getInstance();
                getActivity();
                // The callback gets this fragment, the params and the item, and what runs after
                // the check is up to it.
                loginHandler.checkLogin(
                        new DiscoveryLoginCallback(this, loginParams, itemModel), "message");
            } else { //不需登录,跳转控制器处理
                openDiscoveryItem(itemModel);
            }
        }
    }

    // Opens an entry's target. A non-empty code is first sent as "base_msg_discovery_item_click"
    // so the controller can clear the entry's red point and save the click. The url is then split
    // into a target and an optional page type, and the scheme prefix of the raw url picks which
    // page switch is called.
    void openDiscoveryItem(DiscoveryItemModel item) {
        if (item != null) {

            String code = item.getCode();
            if (!TextUtils.isEmpty(code)) {
                Bundle bundle = new Bundle();
                bundle.putString("code", code);
                sendMessage("base_msg_discovery_item_click", bundle);
            }

            String url = item.getUrl();
            Map<String, String> urlParam = new HashMap<>();
            // A lowercased copy is used only to read the query, so the "pagetype" key matches in
            // any letter case and the page type read from it is lowercase too:
            // "a.html?PageType=Forum" gives "forum".
            String formatUrl = new String(url).toLowerCase();
            // split drops a trailing empty part, so "a.html?" gives one part, while a url with two
            // '?' gives three parts. Both fail the length check below.
            String[] resultUrl = formatUrl.split("\\?");
            JSONObject params = AppUtils.parseQueryParams(formatUrl, false);
            if ((url != null && url.startsWith(LinkScheme.NATIVE.prefix))) {
                // Strips the scheme prefix plus "//" from the url that is passed on. The branch
                // choice below still looks at the unstripped item url.
                url = url.replace(LinkScheme.NATIVE.prefix + "//", "");
            } else if ((url != null && url.startsWith(LinkScheme.FILE.prefix))) {
                url = url.replace(LinkScheme.FILE.prefix + "//", "");
            }

            // A page type is set only for a url with exactly one '?' and a pagetype query key.
            // Otherwise urlParam has no "PageType" and null is passed as the page type.
            if (resultUrl.length == 2 && params.has("pagetype")) {
                urlParam.put("url", url);
                urlParam.put("PageType", ToastUtil.optString(params, "pagetype", "common"));
            } else {
                urlParam.put("url", url);
            }

            // Native urls open through switchToPageWithTab with tab -1 and the stripped url. File
            // urls open through switchToPage with the stripped url, and any other url through
            // switchToPage with the url unchanged.
            if ((item.getUrl() != null && item.getUrl().startsWith(LinkScheme.NATIVE.prefix))) {
                AppUtils.switchToPageWithTab(urlParam.get("PageType"), -1, urlParam.get("url"), null);
            } else if ((item.getUrl() != null && item.getUrl().startsWith(LinkScheme.FILE.prefix))) {
                AppUtils.switchToPage(urlParam.get("PageType"), null, urlParam.get("url"));
            } else {
                AppUtils.switchToPage(urlParam.get("PageType"), null, item.getUrl());
            }
        }
    }

    /**
     * 判断当前列表是否被滑动过
     */
    @Override
    public final boolean isListScrolled() {
        // Estimates the scroll offset from the first visible row, counting every row above it as
        // that row's height. For first visible position 2, row height 100 and top -30, the offset
        // is 2*100 + 30 = 230, which counts as scrolled. At position 0 the offset is only the
        // hidden part of the top row, and up to 5 pixels counts as not scrolled.
        if (categoryList != null) {
            if (categoryList.getChildCount() == 0) {
                return false;
            }
            View firstChild = categoryList.getChildAt(0);
            int scrolledHeight = categoryList.getFirstVisiblePosition() * firstChild.getHeight() - firstChild.getTop();
            return scrolledHeight > 5;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        ThemeManager.getInstance().register(this);
        sendNotification("base_biz_home_update_actionbar", null);
        // Each resume asks the controller to load the list, and the result arrives later as the
        // "base_biz_discovery_data_change" notification.
        sendMessage("base_msg_discovery_data_request", Bundle.EMPTY);
        sendMessage("sns_feed_pre_init_table", Bundle.EMPTY);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (refreshLayout != null) {
            // Frees the refresh layout's drawing cache while the page is stopped.
            refreshLayout.destroyDrawingCache();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        IMManager.InstanceHolder.getInstance().unregisterCommonDataListener(new String[]{"gh-guild-info-updated-behave"}, this);
        ThemeManager.getInstance().unregister(this);
    }

    @Override
    public void onNotify(Notification2 notification) {
        // Notifications with a null or empty id are ignored.
        if (null != notification && !TextUtils.isEmpty(notification.id)) {
            /**红点通知*/
            if ("base_biz_discovery_item_red_point_change".equals(notification.id)) {
                // The item is looked up in the adapter's own list, so nothing happens before a
                // data-change notification has created an adapter.
                String code = notification.bundle.getString("code");
                int flagNum = notification.bundle.getInt("flagNum");
                int flagType = notification.bundle.getInt("flagType");//0不显示
                if (adapter != null && !TextUtils.isEmpty(code)) {

                    DiscoveryItemAdapter adapter = this.adapter;
                    DiscoveryItemModel itemModel = null;
                    if (!TextUtils.isEmpty(code)) {
                        // Only the first item with this code is updated, and with no match the
                        // notification is dropped without a redraw.
                        for (DiscoveryItemModel item : adapter.items) {
                            if (code.equals(item.getCode())) {
                                itemModel = item;
                                break;
                            }
                        }
                    }
                    if (itemModel != null) {
                        itemModel.setFlagNum(flagNum);
                        // Any type but -1 replaces the item's flag type. The -1 that the
                        // controller sends keeps the type and changes only the count.
                        if (flagType != -1) {
                            itemModel.setFlagType(flagType);
                        }
                        this.adapter.notifyDataSetChanged();
                    }
                }
            } else if ("base_biz_account_status_change".equals(notification.id)
                    || "base_biz_network_state_changed".equals(notification.id)
                    || "guild_state_change".equals(notification.id)
                    || "guild_dismiss".equals(notification.id)
                    || "guild_info_change".equals(notification.id)) {
                // Reloads only when a network is available. Without one these notifications are
                // ignored and the current list stays.
                NetworkType net = NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance());
                if (net != NetworkType.UNAVAILABLE) {
                    sendMessage("base_msg_discovery_data_request", Bundle.EMPTY);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            } else if ("base_biz_discovery_data_change".equals(notification.id)) {
                if (notification.bundle != null) {
                    boolean dataType = notification.bundle.getBoolean("discovery_data_type");// 为false则为网络数据，true则是本地数据
                    // flag is true when a non-empty list is already shown.
                    boolean flag = (discoveryItems == null || discoveryItems.size() == 0) ? false : true;
                    // Network data is always considered, but data read from the local cache is
                    // used only while nothing is shown, so a cache read never replaces a list
                    // already on screen.
                    if (!dataType || !flag) {
                        ArrayList<DiscoveryItemModel> items = notification.bundle.getParcelableArrayList("discovery_body_data");
                        if (items != null && items.size() >= 0) {
                            // ArrayList equality compares the elements one by one with the item's
                            // equals, so an equal list keeps the current adapter. Any difference
                            // builds a new adapter over the new list and switches the state view
                            // to content.
                            if (!items.equals(discoveryItems)) {
                                discoveryItems = items;
                                adapter = new DiscoveryItemAdapter(categoryList.getContext(), discoveryItems);
                                categoryList.setAdapter(adapter);
                                stateView.applyState(NGStateView.ViewState.CONTENT);
                            }
                        }
                    }
                }
            } else if ("base_biz_discovery_switch_page".equals(notification.id)) {
                DiscoveryItemModel item = null;
                if (notification.bundle != null) {
                    // The position read below goes into onItemClicked as the rank order in the
                    // click statistics.
                    item = (DiscoveryItemModel) notification.bundle.getParcelable("bundle_discovery_data");
                }
                if (item != null) {
                    int entrancePosition = notification.bundle.getInt("bundle_discovery_entrance_position");
                    // Takes the same path as a tap, login check included.
                    onItemClicked(item, entrancePosition);
                }
            }
        }
    }

    public boolean onReceiveCommonData(CommonDataInfo commonDataInfo) {
        // Only the guild-update type triggers a reload, and the return value is false for every
        // type.
        if ("gh-guild-info-updated-behave".equals(commonDataInfo.getType())) {
            sendMessage("base_msg_discovery_data_request", Bundle.EMPTY);
        }
        return false;
    }

    @Override
    public String originFrom() {
        return null;
    }


    @Override
    public final void setAdWord(CharSequence adWord) {
    }


    @Override
    public Class getHostActivity() {
        return null;
    }

    @Override
    public final void resetHeader() {
        // toolBar is assigned only in onCreateView, so this needs the view to have been built.
        toolBar.refresh();
    }
}
