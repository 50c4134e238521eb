package cn.brivovia.library.uilib.adapter.menu.logic;

import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.uilib.adapter.menu.MenuItemData;
import cn.brivovia.library.uilib.adapter.menu.action.MenuType;
import cn.brivovia.library.uilib.adapter.menu.action.OnBrowserActionListener;
import cn.brivovia.library.uilib.adapter.menu.action.OnRefreshListener;
import cn.brivovia.library.uilib.adapter.menu.action.OnShareListener;

/**
 * What a page's "more" menu offers: the fixed entries to show and, for each optional entry,
 * the action that carries it out. An entry whose action is null is not shown.
 */
public class MenuConfig {

    /** Follows or unfollows what the page shows. */
    public interface FollowAction {
        boolean isFollowed();

        void follow();

        void cancelFollow();
    }

    /** Adds or removes the page from the favorites. */
    public interface FavoriteAction {
        boolean isFavorite();

        void addFavorite();

        void removeFavorite();
    }

    /** Pins or unpins a thread. */
    public interface PinAction {
        boolean isPinned();

        void pin();

        void unpin();
    }

    /** Switches the sort order of a thread. */
    public interface JumpSortAction {
        boolean isReversed();

        void sortAscending();

        void sortDescending();
    }

    /** The guild member entries. */
    public interface GuildMemberActions {
        void expulsion();

        void enterOrRetreatRecord();

        void unactivatedMember();

        void blacklist();
    }

    /** The group member entries: which ones to show and carrying one out. */
    public interface GroupMemberActions {
        MenuType[] getMenuTypes();

        void execute(MenuType type);
    }

    /** Opens a page. */
    public interface OpenAction {
        void open();
    }

    /** Opens a message list of the menu's forum or star. */
    public interface MessageAction {
        void open(MenuConfig config);
    }

    /** One plain entry. */
    public interface SimpleAction {
        void run();
    }

    public interface ShareAction {
        void share();
    }

    public interface BrowserAction {
        void openInBrowser();
    }

    public interface RefreshAction {
        void refresh(MenuItemData item);
    }

    public interface DeletePostsAction {
        void deletePosts();
    }

    public interface JumpPageAction {
        void jump();
    }

    public interface ReportAction {
        void report();
    }

    public interface EditPostsAction {
        void edit();
    }

    public interface CustomAction {
        void onClick(MenuItemData item);
    }

    /** Stat of the page, sent with the menu clicks. */
    public StatInfo statInfo;

    public boolean showDownload = true;
    public boolean showGameUpgrade = true;
    public boolean showFeedback = true;
    public boolean showSetting = true;

    public FollowAction followAction;
    public FollowAction followFeedAction;
    public FavoriteAction favoriteAction;
    public FavoriteAction favoriteFeedAction;
    public PinAction pinAction;
    public JumpSortAction jumpSortAction;
    public GuildMemberActions guildMemberActions;
    public GroupMemberActions groupMemberActions;
    public OpenAction myThreadAction;
    public OpenAction myMessagesAction;
    public MessageAction messageAction;
    public MessageAction starMessageAction;
    public ShareAction shareAction;
    public BrowserAction browserAction;
    public RefreshAction refreshAction;
    public DeletePostsAction deletePostsAction;
    public JumpPageAction jumpPageAction;
    public ReportAction reportAction;
    public EditPostsAction editPostsAction;
    public CustomAction customAction;
    public SimpleAction deleteFriendAction;
    public SimpleAction guildCardAction;

    /** The page's own share, refresh and browser handlers. */
    public OnShareListener shareListener;
    public OnRefreshListener refreshListener;
    public OnBrowserActionListener actionListener;
}
