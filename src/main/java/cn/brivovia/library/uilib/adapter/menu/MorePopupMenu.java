/*
 * Builds and shows a full-width drop-down menu whose rows are chosen from a MenuConfig and then
 * handles taps on those rows. The constructor inflates the layout and calls buildItems, which
 * fills the public items list from the config flags and action objects, sorts it, and binds it to
 * the ListView through MenuAdapter. When a row is tapped, onItemClick finds the MenuItemData at
 * that position, calls the matching config action or navigates to a page, may send a statistics
 * event, and then dismisses the popup. Favorite toggles and the forum message entry first check
 * login and start a login flow when no account is signed in. The static create* factories build
 * single items for callers that assemble their own lists.
 */
package cn.brivovia.library.uilib.adapter.menu;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.AccountUtils;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.forum.fragment.ForumMsgListFragment;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.gamemanager.settings.feedback.FeedbackWebFragment;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.stat.StatSender;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.adapter.menu.logic.MenuConfig;
import cn.brivovia.library.uilib.adapter.menu.action.MenuType;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.AppSettings;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;

import jiuyou.lt.R;

import org.json.JSONObject;

/**
 * The pop up menu for title
 */
public final class MorePopupMenu extends PopupWindow implements AdapterView.OnItemClickListener {
    /**
     * Content adapter
     */
    public  MenuAdapter           adapter;
    /**
     * list items
     */
    public ArrayList<MenuItemData> items = new ArrayList<MenuItemData>();

    /**
     * Set once in the constructor before buildItems runs, because buildItems attaches the adapter
     * to this view the first time it is called.
     */
    private ListView listView;

    /**
     * Used for resources, string lookup and inflation in the adapter, so it must outlive the
     * popup.
     */
    private Context context;

    /**
     * May be null; buildItems then adds only the download, game-upgrade, feedback and setting
     * rows, and the switch branches for those four rows never read config.
     */
    public MenuConfig config;

    /**
     * Default row text color, used by the adapter whenever an item has no priority color (priority
     * equal to -1).
     */
    private int textColor;

    /**
     * The steps run in a fixed order: the ListView is looked up and given its click listener
     * before buildItems, since buildItems calls listView.setAdapter on the first build.
     */
    public MorePopupMenu(Context context, MenuConfig config) {
        super(context);
        this.context = context;
        this.config = config;
        textColor = this.context.getResources().getColor(R.color.color_31);

        // 设置可以获取焦点
        setFocusable(true);
        // 设置可以触摸弹出框以外的区域
        setOutsideTouchable(true);
        // 设置可以触摸
        setTouchable(true);
        // PopupWindow honours outside-touch dismissal only when a background drawable is set on
        // older platform levels, so an empty BitmapDrawable is supplied instead of leaving it
        // null.
        setBackgroundDrawable(new BitmapDrawable(this.context.getResources()));
        View view = LayoutInflater.from(this.context).inflate(R.layout.title_more_menu_layout, null);
        // Taps on the mask area around the list go to an ActionClickListener that holds a
        // reference to this popup, not to onItemClick.
        view.findViewById(R.id.popWindow_mask_layout).setOnClickListener(new ActionClickListener(this));

        // Row taps are delivered to onItemClick, which relies on list positions matching indexes
        // in items, since the adapter is backed by that same list.
        listView = (ListView) view.findViewById(R.id.menu_listview);
        listView.setOnItemClickListener(this);

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The content view is set before buildItems so the popup is fully configured before rows
        // are added.
        setContentView(view); 
        buildItems();
    }

    /**
     * Builds the menu items from the configuration
     */
    public final void buildItems() {
    	
        MenuManager.getInstance();
        BrivoViaClientApplication app = BrivoViaClientApplication.getInstance();

        // Reused for each row; each branch assigns a fresh MenuItemData before adding it, so no
        // row shares an instance with another.
        MenuItemData item = null;

        //下载升级
        if ((config == null || config.showDownload) && !AppSettings.getInstance().disabled) {
            // Added only when the config allows it (or config is null) and AppSettings is not
            // disabled; its order is the enum ordinal, which is what Collections.sort later uses
            // to place it.
            item = new MenuItemData();
            item.type = MenuType.DOWNLOAD_MANAGER;
            item.title = app.getString(R.string.title_more_popup_menu_download_upgrade);
            item.iconRes = MenuManager.iconFor(item.type, false);
            item.order = MenuType.DOWNLOAD_MANAGER.ordinal();
            items.add(item);
        }
        
        //游戏更新
        if ((config == null || config.showGameUpgrade) && !AppSettings.getInstance().disabled) {
            // Gated like the download row; markUpgradeCount is called before the icon is chosen so
            // the item carries its upgrade count into the adapter.
            item = new MenuItemData();
            item.type = MenuType.GAME_UPGRATE;
            item.title = "\u6e38\u620f\u66f4\u65b0";
            MenuManager.markUpgradeCount(item);
            item.iconRes = MenuManager.iconFor(item.type, false);
            item.order = MenuType.GAME_UPGRATE.ordinal();
            items.add(item);
        }
        
        //意见反馈
        if (config == null || config.showFeedback) {
            // Unlike the first two rows, this one ignores the AppSettings disabled flag and
            // depends only on the config.
            item = new MenuItemData();
            item.type = MenuType.FEEDBACK;
            item.title = "\u610f\u89c1\u53cd\u9988";
            item.iconRes = MenuManager.iconFor(item.type, false);
            item.order = MenuType.FEEDBACK.ordinal();
            items.add(item);
        }
        
        //设置
        if (config == null || config.showSetting) {

            item = new MenuItemData();
            item.type = MenuType.SETTING;
            item.title = "\u8bbe\u7f6e";
            // markNewVersion may set badge fields on the item that the adapter later reads through
            // showRedPoint and redPointType.
            MenuManager.markNewVersion(item);
            item.iconRes = MenuManager.iconFor(item.type, false);
            item.order = MenuType.SETTING.ordinal();
            items.add(item);
        }
        
        MenuManager.getInstance();
        // Every row after this point requires a non-null config, because each one is driven by an
        // action object held in it; a missing action object simply means that row is left out.
        if (config == null) {
            // do nothing
        } else {
        	//我的帖子
            if (config.myThreadAction != null) {
                // Built by the shared static factory so that callers building their own lists get
                // an identical row.
                items.add(createMyThreadItem());
            }
            
            //帖子动态
            if (config.messageAction != null) {
                // Shows a numeric badge; the unread count is fetched synchronously from the
                // navigator each time the menu is built, so it is not refreshed while the popup
                // stays open.
                item = new MenuItemData();
                item.type = MenuType.MESSAGE;
                item.title = "\u5e16\u5b50\u52a8\u6001";
                MenuManager.getInstance();
                item.iconRes = MenuManager.iconFor(item.type, false);
                // 数字角标
                item.redPointType = 2;
                // 小红点右上方显示未读回复数
                int count = Framework.getInstance().getNavigator().sendMessageSync("forum_get_message_count").getInt("count");
                // A count of 0 hides the badge; a count of 7 shows "7", and the adapter caps
                // anything above 99, so 150 shows "99+".
                item.showRedPoint = (count > 0);
                item.redPointNumber = count;

                item.order = MenuType.MESSAGE.ordinal();
                items.add(item);
            }
            
            //帖子动态---所有帖子动态
            if (config.starMessageAction != null) {
                // Built by createStarMessageItem, which gives this row the MESSAGE icon while
                // keeping its own STAR_MESSAGE type and order.
                items.add(createStarMessageItem());
            }

            //分享
            if (config.shareAction != null) {
                item = new MenuItemData();
                item.type = MenuType.SHARE;
                item.title = "\u5206\u4eab";
                item.iconRes = MenuManager.iconFor(item.type, false);
                item.order = MenuType.SHARE.ordinal();
                items.add(item);
            }

            //订阅
            if (config.followAction != null) {
                item = new MenuItemData();
                item.type = MenuType.FOLLOW;
                // The label reflects the follow state at build time; onItemClick asks isFollowed
                // again when tapped, so the action taken matches the state at click time even if
                // the label is stale.
                int text_id = config.followAction.isFollowed() ? R.string.cancel_follow : R.string.text_follow;
                item.title = context.getString(text_id);
                item.iconRes = MenuManager.iconFor(item.type, false);
                item.order = MenuType.FOLLOW.ordinal();
                items.add(item);
            }

            //订阅
            if (config.followFeedAction != null) {
                // Same pattern as FOLLOW but for the feed action, using a different label for the
                // not-yet-followed state.
                item = new MenuItemData();
                item.type = MenuType.FOLLOW_FEED;
                int text_id = config.followFeedAction.isFollowed() ? R.string.cancel_follow : R.string.follow_feed;
                item.title = context.getString(text_id);
                item.iconRes = MenuManager.iconFor(item.type, false);
                item.order = MenuType.FOLLOW_FEED.ordinal();
                items.add(item);

            }

            //收藏
            if (config.favoriteAction != null) {
                item = new MenuItemData();
                item.type = MenuType.FAVORITE;
                // Both the title and the icon depend on isFavorite; the true flag passed to
                // iconFor selects the icon for the already-favorited state.
                if(config.favoriteAction.isFavorite()){
                	item.title = context.getString(R.string.user_info_cancel_collect);
                } else{
                	item.title = context.getString(R.string.user_info_uncollect);
                }
                item.iconRes = MenuManager.iconFor(item.type, config.favoriteAction.isFavorite());
                item.order = MenuType.FAVORITE.ordinal();
                items.add(item);
            }

            //收藏
            if (config.favoriteFeedAction != null) {
                // Feed counterpart of the favorite row; it shares the cancel label with FAVORITE
                // but has its own label for adding.
                item = new MenuItemData();
                item.type = MenuType.FAVORITE_FEED;
                if(config.favoriteFeedAction.isFavorite()){
                	item.title = context.getString(R.string.user_info_cancel_collect);
                } else{
                	item.title = context.getString(R.string.sns_feed_collect);
                }
	        	
                item.iconRes = MenuManager.iconFor(item.type, config.favoriteFeedAction.isFavorite());
                item.order = MenuType.FAVORITE_FEED.ordinal();
                items.add(item);
            }

            //刷新
            if (config.refreshAction != null) {
                // The item itself is passed to refreshAction.refresh on tap, so the action can
                // inspect or change this row.
                item = new MenuItemData();
                item.type = MenuType.REFRESH;
                item.title = "\u5237\u65b0";
                item.iconRes = MenuManager.iconFor(item.type, false);
                item.order = MenuType.REFRESH.ordinal();
                items.add(item);
            }
            
            //瀏覽器打開
            if (config.browserAction != null) {
                item = new MenuItemData();
                item.type = MenuType.OPEN_BY_BROWSER;
                item.title = "\u7528\u6d4f\u89c8\u5668\u6253\u5f00";
                item.iconRes = MenuManager.iconFor(item.type, false);
                item.order = MenuType.OPEN_BY_BROWSER.ordinal();
                items.add(item);
            }
            
            //刪除
            if (config.deletePostsAction != null) {
                item = new MenuItemData();
                item.type = MenuType.DELETE_POSTS;
                item.title = "\u5220\u9664";
                item.iconRes = MenuManager.iconFor(item.type, false);
                item.order = MenuType.DELETE_POSTS.ordinal();
                items.add(item);
            }
            
            // Report uses a string resource for its label, whereas several neighbouring rows use
            // inline escaped titles.
            if (config.reportAction != null) {
                item = new MenuItemData();
                item.type = MenuType.REPORT;
                item.title = context.getString(R.string.txt_menu_report);
                item.iconRes = MenuManager.iconFor(item.type, false);
                item.order = MenuType.REPORT.ordinal();
                items.add(item);
            }
            
            if (config.deleteFriendAction != null) {
                item = new MenuItemData();
                item.type = MenuType.DELETE_FRIEND;
                item.title = "\u5220\u9664\u597d\u53cb";
                item.iconRes = MenuManager.iconFor(item.type, false);
                item.order = MenuType.DELETE_FRIEND.ordinal();
                items.add(item);
            }
            
            // This row sets a fixed drawable and no order, so its place after sorting depends on
            // the default order that MenuItemData gives it.
            if (config.guildCardAction != null) {
                item = new MenuItemData();
                item.type = MenuType.MY_GUILD_BUSINESS_CARD;
                item.title = "\u6211\u7684\u516c\u4f1a\u540d\u7247";
                item.iconRes = R.drawable.more_icon_admin;
                items.add(item);
            }
            
            // Like the guild card row, it sets no order, so sorting places it by MenuItemData's
            // default order.
            if (config.myMessagesAction != null) {
                item = new MenuItemData();
                item.type = MenuType.MY_MESSAGES;
                item.title = BrivoViaClientApplication.getInstance().getString(R.string.feed_notify_list);
                item.iconRes = R.drawable.icon_news;
                items.add(item);
            }

            //成员操作
            if (config.groupMemberActions != null) {
                // The action object decides which member operations appear; a null array adds
                // nothing.
                MenuType[] menuTypes = config.groupMemberActions.getMenuTypes();
                if (menuTypes != null) {
                    for (MenuType type : menuTypes) {

                        // The item is added before its title is set; this is fine because the list
                        // holds the same reference that the switch below fills in.
                        item = new MenuItemData();
                        item.type = type;
                        item.order = type.ordinal();
                        items.add(item);
                        
                        // Rows here get no icon from iconFor; only the two public-account cases
                        // assign a drawable. Types that fall to default keep no title.
                        switch (type) {
                        // 营地成员操作
                        case GROUP_MEMBER_REPORT:
                            item.title = "\u6295\u8bc9";
                            break;
                        case GROUP_MEMBER_BAN : 
                            item.title = "\u7981\u8a00";
                            break;
                        case GROUP_MEMBER_UNBAN:
                            item.title = "\u89e3\u9664\u7981\u8a00";
                            break;
                        case GRANT_ADMIN_PRIVILEGE:
                            item.title = "\u8bbe\u4e3a\u7ba1\u7406\u5458";
                            break;
                        case REVOKE_ADMIN_PRIVILEGE:
                            item.title = "\u53d6\u6d88\u7ba1\u7406\u5458";
                            break;
                        case GRANT_TEMPORARY_ADMIN_PRIVILEGE:
                            item.title = "\u8bbe\u4e3a\u4e34\u65f6\u7ba1\u7406\u5458";
                            break;
                        case REVOKE_TEMPORARY_ADMIN_PRIVILEGE:
                            item.title = "\u53d6\u6d88\u4e34\u65f6\u7ba1\u7406\u5458";
                            break;
                        case TRANSFER_TEMPORARY_ADMIN_PRIVILEGE:
                            item.title = "\u8f6c\u8ba9\u4e34\u65f6\u7ba1\u7406\u5458";
                            break;
                        case REMOVE_MEMBER_FROM_GROUP:
                            item.title = "\u79fb\u51fa\u672c\u7fa4";
                            // For member-removal and quit rows, priority holds a color value that
                            // the adapter applies as text color in place of textColor.
                            item.priority = context.getResources().getColor(R.color.color_f0);
                            break;
                        case QUIT_GROUP:
                            item.title = "\u9000\u51fa\u672c\u7fa4";
                            item.priority = context.getResources().getColor(R.color.color_f0);
                            break;
                        
                        // 公会成员操作
                        case GUILD_GROUP_MEMBER_REPORT:
                            item.title = "\u6295\u8bc9";
                            break;
                        case GUILD_GROUP_MEMBER_BAN : 
                            item.title = "\u7981\u8a00";
                            break;
                        case GUILD_GROUP_MEMBER_UNBAN:
                            item.title = "\u89e3\u9664\u7981\u8a00";
                            break;
                        case GUILD_GRANT_ADMIN_PRIVILEGE:
                            item.title = "\u8bbe\u4e3a\u7ba1\u7406\u5458";
                            break;
                        case GUILD_REMOVE_ADMIN_PRIVILEGE:
                            item.title = "\u53d6\u6d88\u7ba1\u7406\u5458";
                            break;
                        case GUILD_GRANT_TEMPORARY_ADMIN_PRIVILEGE:
                            item.title = "\u8bbe\u4e3a\u4e34\u65f6\u7ba1\u7406\u5458";
                            break;
                        case GUILD_REMOVE_TEMPORARY_ADMIN_PRIVILEGE:
                            item.title = "\u53d6\u6d88\u4e34\u65f6\u7ba1\u7406\u5458";
                            break;
                        case GUILD_TRANSFER_TEMPORARY_ADMIN_PRIVILEGE:
                            item.title = "\u8f6c\u8ba9\u4e34\u65f6\u7ba1\u7406\u5458";
                            break;
                        case GUILD_REMOVE_MEMBER_FROM_GROUP:
                            item.title = "\u79fb\u51fa\u519b\u56e2";
                            item.priority = context.getResources().getColor(R.color.color_f0);
                            break;
                        case GUILD_QUIT_GROUP:
                            item.title = "\u9000\u51fa\u672c\u7fa4";
                            item.priority = context.getResources().getColor(R.color.color_f0);
                            break;
                        case GUILD_REMOVE_MEMBER:
                            item.title = "\u9a71\u9010\u51fa\u4f1a";
                            item.priority = context.getResources().getColor(R.color.color_f0);
                            break;
                        
                        // Public-account rows also travel through groupMemberActions; onItemClick
                        // sends them to groupMemberActions.execute along with the member
                        // operations.
                        case UNSUBSCRIBE_PUBLIC_ACCOUNT:
                            item.title = context.getString(R.string.unsubscribe);
                            item.iconRes = R.drawable.unsubscribe_public_account;
                            break;
                        case SHARE_PUBLIC_ACCOUNT:
                            item.title = context.getString(R.string.share_pa);
                            item.iconRes = R.drawable.more_icon_share;
                            break;
                        default:
                            break;
                        }
                    }
                }
            }
            
            //军团成员操作
            if (config.guildMemberActions != null) {
                // Unlike groupMemberActions, this list is fixed: whenever guildMemberActions is
                // present, all four guild management rows appear, each dispatched to a dedicated
                // method on tap.
                MenuType[] menuTypes = {
                		MenuType.GUILD_MESS_EXPULSION,
                		MenuType.GUILD_ENTER_OR_RETREAT_RECORD,
                		MenuType.GUILD_UNACTIVATED_MEMBER,
                		MenuType.GUILD_BLACKLIST
                };
                // Each type becomes a row whose order is its ordinal, so the sort below places
                // them by the enum declaration order.
                for (MenuType type : menuTypes) {
                	
                    item = new MenuItemData();
                    item.type = type;
                    item.order = type.ordinal();
                    items.add(item);
                    
                    switch (type) {
                	case GUILD_MESS_EXPULSION:
                		item.title = context.getString(R.string.guild_mass_expulsion);
                		break;
                	case GUILD_ENTER_OR_RETREAT_RECORD:
                		item.title = context.getString(R.string.guild_enter_or_retreat_record);
                		break;
                	case GUILD_UNACTIVATED_MEMBER:
                		item.title = context.getString(R.string.guild_unactivated_member);
                		break;
                	case GUILD_BLACKLIST:
                		item.title = context.getString(R.string.black_list);
                		break;
                	default:
                		break;
                	}
                }
            }
            // Edit has a resource-based label and a standard iconFor icon, and is ordered by its
            // ordinal like most rows.
            if (config.editPostsAction != null) {
                item = new MenuItemData();
                item.type = MenuType.EDIT_POSTS;
                item.title = context.getString(R.string.edit);
                item.iconRes = MenuManager.iconFor(item.type, false);
                item.order = MenuType.EDIT_POSTS.ordinal();
                items.add(item);
            }
            
            //跳页
            if (config.jumpPageAction != null) {
                item = new MenuItemData();
                item.type = MenuType.JUMP_PAGE;
                item.title = "\u8df3\u9875";
                item.iconRes = MenuManager.iconFor(item.type, false);
                item.order = MenuType.JUMP_PAGE.ordinal();
                items.add(item);
            }
            
            //排序
            if (config.jumpSortAction != null) {
                // The icon reflects the current sort direction through isReversed; on tap the
                // direction flips and the statistics a2 field records which way it went.
                item = new MenuItemData();
                item.type = MenuType.JUMP_SORT;
                item.title = "\u5012\u5e8f\u67e5\u770b";
                item.iconRes = MenuManager.iconFor(item.type, config.jumpSortAction.isReversed());
                item.order = MenuType.JUMP_SORT.ordinal();
                items.add(item);
            }
            
            //置顶
            if (config.pinAction != null) {
                // Pin state selects both the title and the icon variant; the state is checked
                // again on tap.
                item = new MenuItemData();
                item.type = MenuType.PIN;
                if (config.pinAction.isPinned()) {
                    item.title = "\u53d6\u6d88\u7f6e\u9876";
                } else {
                    item.title = "\u7f6e\u9876";
                }
                item.iconRes = MenuManager.iconFor(item.type, config.pinAction.isPinned());
                item.order = MenuType.PIN.ordinal();
                items.add(item);
            }
        }
        
        // Sorting relies on MenuItemData's natural ordering; most rows set order to their MenuType
        // ordinal, so menu order follows the enum order, not the order rows were added here.
        Collections.sort(items);
        // The adapter is created and attached only on the first build; later calls just notify it.
        // Items are appended without clearing, so a second call adds a further set of rows before
        // sorting.
        if(adapter == null){
            adapter = new MenuAdapter();
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shared by buildItems and outside callers; each call returns a new instance, so one item is
     * never held by two lists.
     */
    public static MenuItemData createMyThreadItem() {
        MenuItemData item = new MenuItemData();
        item.type = MenuType.MY_THREAD;
        item.title = "\u6211\u7684\u5e16\u5b50";
        MenuManager.getInstance();
        item.iconRes = MenuManager.iconFor(item.type, false);
        item.order = MenuType.MY_THREAD.ordinal();
        return item;
    }

    /**
     * Uses the MESSAGE icon for the STAR_MESSAGE type, so both forum-message rows look the same.
     */
    public static MenuItemData createStarMessageItem(){
        MenuItemData item = new MenuItemData();
        item.type = MenuType.STAR_MESSAGE;
        item.title = "\u5e16\u5b50\u52a8\u6001";
        MenuManager.getInstance();
        item.iconRes = MenuManager.iconFor(MenuType.MESSAGE, false);
        item.order = MenuType.STAR_MESSAGE.ordinal();
        return item;
    }

    /**
     * Equivalent to the share row built inside buildItems, for callers that assemble their own
     * lists.
     */
    public static MenuItemData createShareItem(){
        MenuItemData item = new MenuItemData();
        item.type = MenuType.SHARE;
        item.title = "\u5206\u4eab";
        MenuManager.getInstance();
        item.iconRes = MenuManager.iconFor(item.type, false);
        item.order = MenuType.SHARE.ordinal();
        return item;
    }

    /**
     * The live-related factories build rows that buildItems never adds itself; onItemClick handles
     * them by sending navigator messages or opening a page.
     */
    public static MenuItemData createLiveRechargeItem(){
        MenuItemData item = new MenuItemData();
        item.type = MenuType.LIVE_RECHARGE;
        item.title = "\u5145\u503c";
        MenuManager.getInstance();
        item.iconRes = MenuManager.iconFor(item.type, false);
        item.order = MenuType.LIVE_RECHARGE.ordinal();
        return item;
    }

    public static MenuItemData createLiveConsumeSettingItem(){
        MenuItemData item = new MenuItemData();
        item.type = MenuType.LIVE_CONSUME_SETTING;
        item.title = "\u6d88\u8d39\u8bbe\u7f6e";
        MenuManager.getInstance();
        item.iconRes = MenuManager.iconFor(item.type, false);
        item.order = MenuType.LIVE_CONSUME_SETTING.ordinal();
        return item;
    }

    public static MenuItemData createLiveNoticeItem(){
        MenuItemData item = new MenuItemData();
        item.type = MenuType.LIVE_NOTICE;
        item.title = "\u5f00\u64ad\u63d0\u9192";
        MenuManager.getInstance();
        item.iconRes = MenuManager.iconFor(item.type, false);
        item.order = MenuType.LIVE_NOTICE.ordinal();
        return item;
    }

    public static MenuItemData createLiveBeAuthorItem(){
        MenuItemData item = new MenuItemData();
        item.type = MenuType.LIVE_BE_AUTHOR;
        item.title = "\u6211\u8981\u5f53\u4e3b\u64ad";
        MenuManager.getInstance();
        item.iconRes = MenuManager.iconFor(item.type, false);
        item.order = MenuType.LIVE_BE_AUTHOR.ordinal();
        return item;
    }

    /**
     * Any exception thrown by dismiss is logged and swallowed, so the last step of onItemClick
     * cannot throw out of the click handler.
     */
    final void dismissSafely() {
        try {
            this.dismiss();
        } catch (Exception e) {
            StatLogger.logException(e);
        }
    }

    /**
     * Only delegates to PopupWindow; marked final so subclasses cannot change how the menu is
     * anchored.
     */
    @Override
    public final void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    /*
     * (non-Javadoc)
     * @see
     * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
     * .AdapterView, android.view.View, int, long)
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes items directly because the adapter reports items.size() and returns
        // items.get(position) for each row.
        MenuItemData item = items.get(position);
        
        // 点击后自动发送的统计，不填就不会发送
        String trigger = null;
        // Each case calls an action object from config without a null check; rows exist only when
        // buildItems saw that action as non-null, or when a caller added them directly to items.
        switch (item.type) {
        // 军团成员操作
        case GUILD_MESS_EXPULSION:
        	config.guildMemberActions.expulsion();
        	break;
        case GUILD_ENTER_OR_RETREAT_RECORD:
        	config.guildMemberActions.enterOrRetreatRecord();
        	break;
        case GUILD_UNACTIVATED_MEMBER:
        	config.guildMemberActions.unactivatedMember();
        	break;
        case GUILD_BLACKLIST:
        	config.guildMemberActions.blacklist();
        	break;
        case GROUP_MEMBER_REPORT:
        case GROUP_MEMBER_BAN : 
        case GROUP_MEMBER_UNBAN:
        case GRANT_ADMIN_PRIVILEGE:
        case REVOKE_ADMIN_PRIVILEGE:
        case GRANT_TEMPORARY_ADMIN_PRIVILEGE:
        case REVOKE_TEMPORARY_ADMIN_PRIVILEGE:
        case TRANSFER_TEMPORARY_ADMIN_PRIVILEGE:
        case REMOVE_MEMBER_FROM_GROUP:
        case QUIT_GROUP:
            // All group member, guild member and public-account operations share one entry point,
            // which receives the tapped MenuType to tell them apart.
            config.groupMemberActions.execute(item.type);
            break;
        case GUILD_GROUP_MEMBER_REPORT:
        case GUILD_GROUP_MEMBER_BAN : 
        case GUILD_GROUP_MEMBER_UNBAN:
        case GUILD_GRANT_ADMIN_PRIVILEGE:
        case GUILD_REMOVE_ADMIN_PRIVILEGE:
        case GUILD_GRANT_TEMPORARY_ADMIN_PRIVILEGE:
        case GUILD_REMOVE_TEMPORARY_ADMIN_PRIVILEGE:
        case GUILD_TRANSFER_TEMPORARY_ADMIN_PRIVILEGE:
        case GUILD_REMOVE_MEMBER_FROM_GROUP:
        case GUILD_QUIT_GROUP:
        case GUILD_REMOVE_MEMBER:
        	config.groupMemberActions.execute(item.type);
            break;
        case UNSUBSCRIBE_PUBLIC_ACCOUNT:
        case SHARE_PUBLIC_ACCOUNT:
        	config.groupMemberActions.execute(item.type);
            break;
        case MY_THREAD:
            config.myThreadAction.open();
            break;
        case SHARE:
            config.shareAction.share();
            break;
        case DOWNLOAD_MANAGER:
        {
        	// The download and game-upgrade rows open the same page and differ only by tabIndex, 1
        	// here and 2 for game upgrade.
        	JSONObject object = new JSONObject();
        	ToastUtil.put(object, "tabIndex", Integer.valueOf(1));
            AppUtils.switchToPage("download_upgrade", object, null);
            // A non-empty trigger makes the block after the switch send a statistics event with
            // this action name.
            trigger = "btn_downmanager";
            break;
        }
        case FOLLOW:
            // The follow state is read at tap time, so the tap always toggles the current state,
            // whatever the row label showed.
            if (config.followAction.isFollowed()) {
            	config.followAction.cancelFollow();
            } else {
            	config.followAction.follow();
            }
            break;
        case FOLLOW_FEED:
            if (config.followFeedAction.isFollowed()) {
            	config.followFeedAction.cancelFollow();
            } else {
            	config.followFeedAction.follow();
            }
            break;
        case FAVORITE_FEED:
            // The helper returns the statistics action to send, which depends on whether the
            // favorite was added, removed, or a login flow was started instead.
            trigger = toggleFavoriteFeed();
            break;
        case FAVORITE:
        	trigger = toggleFavorite();
            break;
        case GAME_UPGRATE:
        {
        	// No trigger is set for this row, so tapping it sends no statistics event unless the
        	// item carries its own statInfo.
        	JSONObject object = new JSONObject();
        	ToastUtil.put(object, "tabIndex", Integer.valueOf(2));
            AppUtils.switchToPage("download_upgrade", object, null);
            break;
        }
        case FEEDBACK:
            // Feedback opens as a fragment through the navigator with no arguments.
            Framework.getInstance().getNavigator().startFragment(FeedbackWebFragment.class.getName(), null);
            trigger = "btn_feedback";
            break;
        case OPEN_BY_BROWSER:
        	config.browserAction.openInBrowser();
            break;
        case REFRESH:
            trigger = "btn_refresh";
            // The trigger is set before the refresh call, so the event is still sent after the
            // action returns.
            config.refreshAction.refresh(item);
            break;
        case SETTING:
            AppUtils.switchToPage("setting", null, null);
            trigger = "btn_setting";
            break;
        case DELETE_POSTS:
        	config.deletePostsAction.deletePosts();
            break;
        case JUMP_PAGE:
        	config.jumpPageAction.jump();
            trigger = "btn_pager";
            break;
        case JUMP_SORT:
            trigger = "btn_order";
            // Reversed order is switched to ascending and vice versa; a2 is written onto the
            // shared config.statInfo before the event is sent, so it travels with that event.
            if (config.jumpSortAction.isReversed()) {
                config.jumpSortAction.sortAscending();
                config.statInfo.a2 = "po";
            } else {
                config.jumpSortAction.sortDescending();
                config.statInfo.a2 = "re";
            }
            break;
        case MESSAGE:
            // The config itself is passed so the message action can read its statistics data or
            // other settings.
            config.messageAction.open(config);
            break;
        case STAR_MESSAGE:
            config.starMessageAction.open(config);
            break;
        case CUSTOM:
            // CUSTOM rows are never built in this class; they come from callers adding items to
            // the public list, and need config.customAction to be set.
            config.customAction.onClick(item);
            break;
        case REPORT:
            config.reportAction.report();
            break;
        case MY_MESSAGES:
            config.myMessagesAction.open();
            break;
        case MY_MARKS:
            // Sent asynchronously with sendMessage, unlike the synchronous count query used while
            // building the MESSAGE row.
            Framework.getInstance().getNavigator().sendMessage("favorite_enter_favorite_fragment");
            break;
        case EDIT_POSTS:
        	config.editPostsAction.edit();
            break;
        case PIN:
            if (config.pinAction.isPinned()) {
                config.pinAction.unpin();
            } else {
                config.pinAction.pin();
            }
            break;
        // live
        case LIVE_RECHARGE:
            Framework.getInstance().getNavigator().sendMessage("live_recharge");
            break;
        case LIVE_CONSUME_SETTING:
            Framework.getInstance().getNavigator().sendMessage("live_pay_setting");
            break;
        case LIVE_NOTICE:
            Framework.getInstance().getNavigator().sendMessage("live_living_setting");
            break;
        case LIVE_BE_AUTHOR:
            Bundle args = new Bundle();
            // Opens the game detail page with a fixed gameId argument, not one taken from the item
            // or the config.
            args.putInt("gameId", 701739);
            Framework.getInstance().getNavigator().startFragment(GameDetailNativePage.class.getName(), args);
            break;
        default:
            break;
        }

        // A per-item statInfo takes precedence; when present, the trigger from the switch is
        // ignored and the item's own object is sent.
        if (item.statInfo != null && item.statInfo.length() > 0) {
            StatSender.sendStatObject(item.statInfo);
        } else if (!TextUtils.isEmpty(trigger)) {
            StatInfo statInfo;
            // Reuses the config's StatInfo object and overwrites its action field, so later events
            // from the same config start from these values.
            if (config != null && config.statInfo != null) {
                statInfo = config.statInfo;
            } else {
                // Fallback when there is no config data: a new StatInfo with a fixed a1 value
                // carries the trigger.
                statInfo = new StatInfo();
                statInfo.a1 = "qt_all";
            }
            statInfo.action = trigger;
            StatSender.sendStatInfo(statInfo);
        }

        // Runs after every branch, including ones that only start a login flow, so the menu always
        // closes on tap.
        dismissSafely();
    }

    /**
     * Returns the statistics action name for the tap: "btn_delfavorite" after removing,
     * "btn_addfavorite" after adding or when a login flow is started.
     */
    final String toggleFavoriteFeed() {
        String trigger = "btn_addfavorite";
        // Called before the login check; its return value is not used here.
        AccountInitTask.getInstance().getAccount();
        if (AccountUtils.isLoggedIn()) {
            if (config.favoriteFeedAction.isFavorite()) {
                config.favoriteFeedAction.removeFavorite();
                trigger = "btn_delfavorite";
            } else {
                config.favoriteFeedAction.addFavorite();
                trigger = "btn_addfavorite";
            }
        } else {
            // When not logged in, no favorite change happens now; a callback holding this popup
            // and a login request is handed to the AccountManager login flow.
            AccountManager.getInstance().login(new FavoriteFeedLoginCallback(this, createLoginRequest()));
        } 
        // In the login branch this is still the initial "btn_addfavorite", so a tap while logged
        // out is reported as an add.
        return trigger;
    }

    /**
     * Same flow as toggleFavoriteFeed, but for favoriteAction and with a different login callback
     * class.
     */
    final String toggleFavorite() {
        String trigger = "btn_addfavorite";
        AccountInitTask.getInstance().getAccount();
        if (AccountUtils.isLoggedIn()) {
            if (config.favoriteAction.isFavorite()) {
                config.favoriteAction.removeFavorite();
                trigger = "btn_delfavorite";
            } else {
                config.favoriteAction.addFavorite();
                trigger = "btn_addfavorite";
            }
        } else {
            // The logged-out path passes a LogoutCallback, with this popup and a fresh login
            // request, to the login flow.
            AccountManager.getInstance().login(new LogoutCallback(this, createLoginRequest()));
        }
        return trigger;
    }

    /**
     * Opens the forum message list directly when logged in; otherwise an ItemCallback carrying the
     * same four arguments is passed to the login flow.
     */
    public static void openForumMessagesOrLogin(MenuConfig config, int fid, String title, int viewpagerPosition) {
        AccountInitTask.getInstance().getAccount();
        if (AccountUtils.isLoggedIn()) {
            openForumMessageList(config, fid, title, viewpagerPosition);
        } else {
            AccountManager.getInstance().login(new ItemCallback(createLoginRequest(), config, fid, title, viewpagerPosition));
        }
    }

    /**
     * Requires config and config.statInfo to be non-null, since a1 is read from it without a
     * check.
     */
    static void openForumMessageList(MenuConfig config, int fid, String title, int viewpagerPosition) {
        // The clear-count message is sent before the fragment starts, so the unread badge count is
        // cleared as the list opens.
        Framework.getInstance().getNavigator().sendMessage("forum_clear_message_count");
        Bundle args = new Bundle();
        args.putString("a1", config.statInfo.a1);
        // The ucid argument is always 0 here, and fid, title and page are passed through
        // unchanged.
        args.putLong("ucid", 0L);
        args.putInt("fid", fid);
        args.putString("title", title);
        args.putInt("page", viewpagerPosition);
        Framework.getInstance().getNavigator().startFragment(ForumMsgListFragment.class.getName(), args);
    }

    /**
     * Default entry point: fid 0, no title and page index 1 are forwarded to
     * openForumMessagesOrLogin.
     */
    public static void openForumMessagesDefault(MenuConfig config) {
        openForumMessagesOrLogin(config, 0, null, 1);
    }

    /**
     * Builds a new LoginParams for every call, so login flows started from different taps never
     * share one request object.
     */
    private static LoginParams createLoginRequest() {
        LoginParams request = new LoginParams(1); // 弹出登录框
        request.title = BrivoViaClientApplication.getInstance().getString(R.string.login);
        request.token = "";
        request.password = "floatview";
        StatInfo statInfo = new StatInfo();
        // The request gets its own StatInfo with a fixed a1, separate from the menu's
        // config.statInfo.
        statInfo.a1 = "wdyx_dltc";
        request.statInfo = statInfo;
        return request;
    }

    /**
     * List Adapter
     */
    public final class MenuAdapter extends BaseAdapter
    {
        /**
         * Package-private constructor; only MorePopupMenu creates the adapter, in buildItems.
         */
        MenuAdapter() {
        }

        /*
         * (non-Javadoc)
         * @see android.widget.Adapter#getCount()
         */
        @Override
        public final int getCount() {
            // Reads the outer items list directly, so changes to items are shown after
            // notifyDataSetChanged.
            return items.size();
        }

        /*
         * (non-Javadoc)
         * @see android.widget.Adapter#getItem(int)
         */
        @Override
        public final Object getItem(int position) {
            return items.get(position);
        }

        /*
         * (non-Javadoc)
         * @see android.widget.Adapter#getItemId(int)
         */
        @Override
        public final long getItemId(int position) {
            // Row ids are just positions; no stable ids are provided.
            return position;
        }

        /*
         * (non-Javadoc)
         * @see android.widget.Adapter#getView(int, android.view.View,
         * android.view.ViewGroup)
         */
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Standard view recycling: a row view is inflated and its holder built once, then
            // reused through the tag for later positions.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_icon_text, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.text = (TextView) convertView.findViewById(R.id.text);
                
                holder.badge = (TextView) convertView.findViewById(R.id.text_badge);
                // The badge is attached to the text_badge view inside the row; its position and
                // background are set per item in the badge cases below.
                holder.badgeView = new BadgeView(context, holder.badge);
                
                holder.newPointIcon = convertView.findViewById(R.id.newPointIcon);
                convertView.setBackgroundResource(R.drawable.listview_item_bg_selector);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The item is read from items at the same position that onItemClick later uses,
            // keeping display and click handling in step.
            MenuItemData item = items.get(position);
            if (item != null) {
                // An iconRes of -1 means no icon; the view is set to GONE so the text shifts into
                // the icon's space.
                if (item.iconRes != -1) {
                    holder.icon.setImageResource(item.iconRes);
                    holder.icon.setVisibility(View.VISIBLE);
                } else {
                    holder.icon.setVisibility(View.GONE);
                }
                holder.text.setText(Html.fromHtml(item.title));
                // A priority other than -1 is treated as a text color; every other row falls back
                // to textColor so recycled views don't keep a previous row's color.
                if(item.priority != -1){
                	holder.text.setTextColor(item.priority);
                } else {
                	holder.text.setTextColor(textColor);
                }
                
                // Type 1 shows the small dot, type 2 a number, type 3 an icon; any other type
                // hides both the dot and the badge.
                if (item.showRedPoint) {
                    switch (item.redPointType) {
                    // 新消息红点
                    case 1:
                        holder.newPointIcon.setVisibility(View.VISIBLE);
                        break;
                    // 数字角标
                    case 2:
                        holder.badgeView.setBackgroundResource(R.drawable.icon_notification);
                        holder.badgeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        // The number is capped for display: 42 shows "42", 100 shows "99+".
                        String msgCountStr = item.redPointNumber > 99 ? "99+" : String.valueOf(item.redPointNumber);
                        holder.badgeView.setText(msgCountStr);
                        holder.badgeView.setGravity(Gravity.CENTER);
                        holder.badgeView.position = 5;
                        holder.newPointIcon.setVisibility(View.GONE);
                        holder.badgeView.show();
                        
                        // Returns early so the hide call after the switch does not undo the badge
                        // just shown.
                        return convertView;
                    // new 图标
                    case 3:
                        holder.badgeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_new, 0, 0, 0);
                        holder.newPointIcon.setVisibility(View.GONE);
                        holder.badgeView.setGravity(Gravity.CENTER);
                        holder.badgeView.position = 5;
                        holder.badgeView.show();
                        // The background is cleared after show so only the compound icon is
                        // visible, with no notification background behind it.
                        holder.badgeView.setBackgroundResource(0);
                        
                        return convertView;
                    default:
                        holder.newPointIcon.setVisibility(View.GONE);
                        break;
                    }
                    // Reached for type 1 and unknown types; the badge is hidden so a recycled row
                    // does not keep a number or icon from a previous item.
                    holder.badgeView.hide();
                } else {
                    // Rows without a red point clear both indicators, since the view may be a
                    // recycled one that had them.
                    holder.newPointIcon.setVisibility(View.GONE);
                    holder.badgeView.hide();
                }
            }
            return convertView;
        }
    }

    /**
     * Caches the child views of one row so getView does not look them up again each time a view is
     * reused.
     */
    static final class ViewHolder {
        ImageView icon;
        TextView text;
        
        TextView badge;
        BadgeView badgeView;
        
        View newPointIcon;
    }

}
