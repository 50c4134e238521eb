/*
 * Single app-wide handler for menu actions, created lazily from the application context and the
 * framework navigator. Its static helpers turn a MenuItemData list into a map keyed by type, pick
 * a drawable for each MenuType, and fill red-point fields from synchronous navigator queries.
 * Among the listener callbacks, web items are routed to their own WebViewEx. They may open a
 * window from their params and may fire a menu_item_click event back to the page. Refresh reloads
 * that page, and forum messages open through MorePopupMenu.
 */
package cn.brivovia.library.uilib.adapter.menu;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Navigator;
import cn.brivovia.hybird.api.bridge.JSBridgeDispatcher;
import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.uilib.adapter.menu.action.ConversationRefreshListener;
import cn.brivovia.library.uilib.adapter.menu.logic.MenuConfig;
import cn.brivovia.library.uilib.adapter.menu.action.MenuType;
import cn.brivovia.library.uilib.adapter.menu.action.OnBrowserActionListener;
import cn.brivovia.library.uilib.adapter.menu.action.OnDeleteListener;
import cn.brivovia.library.uilib.adapter.menu.action.OnDownloadManagerListener;
import cn.brivovia.library.uilib.adapter.menu.action.OnEditListener;
import cn.brivovia.library.uilib.adapter.menu.action.OnFavoriteListener;
import cn.brivovia.library.uilib.adapter.menu.action.OnFeedbackListener;
import cn.brivovia.library.uilib.adapter.menu.action.OnFollowListener;
import cn.brivovia.library.uilib.adapter.menu.action.OnJumpListener;
import cn.brivovia.library.uilib.adapter.menu.action.OnPinListener;
import cn.brivovia.library.uilib.adapter.menu.action.OnRefreshListener;
import cn.brivovia.library.uilib.adapter.menu.action.OnReportListener;
import cn.brivovia.library.uilib.adapter.menu.action.OnShareListener;
import cn.brivovia.library.uilib.adapter.menu.action.OnUpgradeListener;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jiuyou.lt.R;

import org.json.JSONObject;

public final class MenuManager implements ConversationRefreshListener, OnFollowListener, OnFavoriteListener,
        OnDownloadManagerListener, OnUpgradeListener, OnFeedbackListener, OnPinListener,
        OnRefreshListener, OnEditListener, OnDeleteListener, OnShareListener, OnReportListener,
        OnBrowserActionListener, OnJumpListener {

    private Context context;
    private Navigator dispatcher;

    private static MenuManager instance;

    /**
     * Created on the first call with the application as context and reused afterwards;
     * MenuItemData.fromJson calls this only to force that creation.
     */
    public static MenuManager getInstance() {
        if (instance == null) {
            instance = new MenuManager(BrivoViaClientApplication.getInstance());
        }
        return instance;
    }

    private MenuManager(Context context) {
        this.context = context;
        this.dispatcher = Framework.getInstance().getNavigator();
    }

    /**
     * Keys each item by its type. When two items share a type, the later one in the list wins, and
     * a null list gives an empty map. Example: [SHARE id 1, SHARE id 2] maps SHARE to id 2.
     */
    public static Map<MenuType, MenuItemData> toTypeMap(ArrayList<MenuItemData> list) {
        Map<MenuType, MenuItemData> map = new HashMap<MenuType, MenuItemData>();
        if (list != null) {
            for (MenuItemData item : list) {
                map.put(item.type, item);
            }
        }
        return map;
    }

    public static int iconFor(MenuType type, boolean isHighLight) {
        // Starts as the delete icon, so DELETE_POSTS and DELETE_FRIEND, which only break, keep it.
        // Types with no case fall to default and return 0. A null type throws NullPointerException
        // at the switch.
        int iconRes = R.drawable.more_icon_delete;
        switch (type) {
            case SHARE:
                iconRes = R.drawable.more_icon_share;
                break;
            case DOWNLOAD_MANAGER:
                iconRes = R.drawable.more_icon_download;
                break;
            case FOLLOW:
            case FOLLOW_FEED:
                iconRes = R.drawable.more_icon_follow;
                break;
            case FAVORITE:
            case FAVORITE_FEED:
                iconRes = R.drawable.more_icon_mark;
                break;
            case GAME_UPGRATE:
                iconRes = R.drawable.more_icon_update;
                break;
            case FEEDBACK:
                iconRes = R.drawable.more_icon_feedback;
                break;
            case OPEN_BY_BROWSER:
                iconRes = R.drawable.more_icon_browser;
                break;
            case REFRESH:
                iconRes = R.drawable.more_icon_refresh;
                break;
            case SETTING:
                iconRes = R.drawable.more_icon_setting;
                break;
            case DELETE_POSTS:
            case DELETE_FRIEND:
                break;
            case JUMP_PAGE:
                iconRes = R.drawable.more_icon_jump;
                break;
            case JUMP_SORT:
                // Only JUMP_SORT depends on isHighLight, choosing the pressed variant when it is
                // true.
                iconRes = isHighLight ? R.drawable.more_icon_contrary_press
                        : R.drawable.more_icon_contrary;
                break;
            case MESSAGE:
                iconRes = R.drawable.more_icon_message;
                break;
            case REPORT:
                iconRes = R.drawable.more_icon_report;
                break;
            case EDIT_POSTS:
                iconRes = R.drawable.more_icon_edit;
                break;
            case PIN:
                iconRes = R.drawable.more_icon_top;
                break;
            case MY_THREAD:
                iconRes = R.drawable.more_icon_post;
                break;
            case LIVE_RECHARGE:
                iconRes = R.drawable.live_toolbar_more_icon_recharge;
                break;
            case LIVE_CONSUME_SETTING:
                iconRes = R.drawable.live_toolbar_more_icon_setting;
                break;
            case LIVE_NOTICE:
                iconRes = R.drawable.live_toolbar_more_icon_liveremind;
                break;
            case LIVE_BE_AUTHOR:
                iconRes = R.drawable.live_toolbar_more_icon_behost;
                break;
            default:
                iconRes = 0;
                break;
        }
        return iconRes;
    }

    public static void markNewVersion(MenuItemData itemData) {
        // Sets red point type 3 before asking. The flag changes only when the reply Bundle has
        // entries, and a reply lacking "bool" reads as false.
        itemData.redPointType = 3;
        Bundle result = Framework.getInstance().getNavigator().sendMessageSync("base_biz_is_has_new_version");
        if (!result.isEmpty()) {
            itemData.showRedPoint = result.getBoolean("bool");
        }
    }

    public static void markUpgradeCount(MenuItemData itemData) {
        // Sets type 2 and copies the count; a missing "count" reads as 0, which hides the point.
        // Example: a count of 5 gives showRedPoint true and redPointNumber 5.
        itemData.redPointType = 2;
        Bundle result = Framework.getInstance().getNavigator().sendMessageSync("base_biz_get_upgrade_app_count");
        int count = result.getInt("count");
        itemData.showRedPoint = count > 0;
        itemData.redPointNumber = count;
    }

    @Override
    public void onWebMenuItemClick(MenuItemData item) {
        // Both steps need the item's web view. Opening a window and firing the click event are
        // independent, so an item can do either, both or neither.
        if (item != null && item.webView != null) {
        	if (item.params != null) {
                BrivoViaClientJSBridge.openWindow(item.webView, item.params);
        	}
            if (item.callback) {
                // The event payload is a JSON object carrying the item id under "id", sent as a
                // string.
                JSONObject result = new JSONObject();
                ToastUtil.putInt(result, "id", item.id);
                JSBridgeDispatcher.fireEvent(item.webView, "menu_item_click", result.toString());
            }
        }
    }

    @Override
    public void onRefresh(MenuItemData item) {
        if (item != null && item.webView != null) {
        	// Reloads the page in the item's own web view; items without one are ignored.
        	item.webView.reload();
        }
    }

    @Override
    public void onOpenForumMessages(MenuConfig menuConfig) {
        // Delegates to MorePopupMenu's default forum-message opening with the given config.
        MorePopupMenu.openForumMessagesDefault(menuConfig);
    }

    @Override
    public void onGameUpgrade() {
    }

    @Override
    public void onFeedback() {
    }

    @Override
    public boolean isFollowed() {
        return false;
    }

    @Override
    public void onUnfavorite() {
    }

    @Override
    public boolean isFavorited() {
        return false;
    }

    @Override
    public void onDownloadManager() {
    }

    @Override
    public void onDeletePost() {
    }

    @Override
    public void onUnfollow() {
    }

    @Override
    public void onFavorite() {
    }

    @Override
    public boolean isPinned() {
        return false;
    }

    @Override
    public void onEditPost() {
    }

    @Override
    public void onFollow() {
    }

    @Override
    public boolean isSortReversed() {
        return false;
    }

    @Override
    public void onJumpSort() {
    }

    @Override
    public void onJumpPage() {
    }

    @Override
    public void onPin() {
    }

    @Override
    public void onReport() {
    }

    @Override
    public void share() {
    }

    @Override
    public void onShare() {
    }
}
