/*
 * Shows one board's thread list in a pull-to-refresh list whose header holds the category button
 * and the message count. The host sets navigator and parameters, calls initView once to wire the
 * listeners, then calls loadData. loadPage sends a theme-list request, and onRequestFinished or
 * onRequestError puts the result into the adapter, the paging switch and the state view. A
 * first-page success also requests the board's message count. Taps from ThemeListAdapter come back
 * through the ThemeActionListener methods, which open thread detail, a web page, an image preview
 * or a reply after a permission check. Every created instance sits in a static set that releaseAll
 * empties.
 */
package cn.brivovia.gamemanager.forum.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.forum.fragment.ForumEditFragment;
import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.gamemanager.forum.adapter.ThemeListAdapter;
import cn.brivovia.gamemanager.forum.helper.ForumPostHelper;
import cn.brivovia.gamemanager.forum.model.pojo.CheckPostResult;
import cn.brivovia.gamemanager.forum.model.pojo.Forum;
import cn.brivovia.gamemanager.forum.model.pojo.Theme;
import cn.brivovia.gamemanager.forum.model.pojo.Type;
import cn.brivovia.gamemanager.forum.model.pojo.UrlList;
import cn.brivovia.gamemanager.forum.model.request.PostChecker;
import cn.brivovia.gamemanager.forum.picture.ThemeActionListener;
import cn.brivovia.gamemanager.game.gamedetail.StringCallback;
import cn.brivovia.genericframework.basic.Navigator;
import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.network.net.request.RequestFactory;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.webFragment.WebPageHost;
import cn.brivovia.library.uilib.generic.PtrListView;
import cn.brivovia.library.uilib.generic.menudrawer.SlidingDrawer;
import cn.brivovia.library.util.ToastUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import jiuyou.lt.R;

/**
 * The forum board as a view: the thread list of a forum (tab of the game page, star forum list),
 * with category filter, message count, paging, new thread and reply.
 */
public class NativeForum extends FrameLayout implements WebPageHost, SlidingDrawer.DrawerContent,
        RequestManager.RequestFinishListener, ThemeActionListener {

    /** Shown by the host while the list scrolls up, hidden while it scrolls down. */
    public interface ForumCallback {
        void showFloatButton();

        void hideFloatButton();
    }

    /**
     * Each constructed view is added here and stays until releaseAll clears the set.
     */
    private static final Set<NativeForum> instances = new HashSet<NativeForum>();

    public final Context context;
    public final View rootView;
    public final View headerView;
    public final PtrListView forumList;
    public final NGStateView stateView;
    public final TextView msgCountView;
    public final PtrHandler refreshHandler;
    public ThemeListAdapter adapter;
    public Navigator navigator;
    public StringCallback refreshListener;
    public ForumCallback forumCallback;
    public SlidingDrawer slidingDrawer;
    public CheckPostResult checkPostResult;
    public Forum forumInfo;
    public ArrayList<Type> typeList = new ArrayList<Type>();
    public PageInfo pageInfo;
    /**
     * Sent as the type id of every list request. setForumParams, loadData(int, …) and filterByType
     * overwrite it.
     */
    public int selectedTypeId = -9999;
    public String typeType = "TYPE_TYPE_DEFAULT";
    /**
     * Sent as "orderBy" with each page request and logged as the extra of the thread-click
     * statistic.
     */
    public int sortType;
    public String filterType = "TYPE_TYPE_DEFAULT";
    public int forumId;
    public int gameId;
    public int pageType;
    public int statScene;
    public String starUserName;
    public String statPrefix = "";
    public final String defaultStatSuffix = "";
    public String statSuffix = "";
    public String boardUrl;
    /**
     * Only loadData sets this; refresh and paging leave it unchanged.
     */
    public boolean dataLoaded;
    private String title;
    /**
     * Keeps to one list request in flight. Both result callbacks clear it, and loadPage returns
     * early while it is set.
     */
    private boolean loading;

    public NativeForum(Context context) {
        super(context);
        this.context = context;
        // Inflated with attachToRoot true, so rootView is this FrameLayout itself and the list and
        // state views are found under it.
        rootView = LayoutInflater.from(context).inflate(R.layout.forum_native_view, this, true);
        // The header is inflated unattached; initView adds it to the list.
        headerView = LayoutInflater.from(context).inflate(R.layout.forum_native_header, null);
        forumList = (PtrListView) rootView.findViewById(R.id.forum_list);
        stateView = (NGStateView) rootView.findViewById(R.id.forum_state_view);
        msgCountView = (TextView) headerView.findViewById(R.id.forum_msg_count);
        adapter = new ThemeListAdapter(context, forumList.loadMoreListView);
        adapter.setActionListener(this);
        refreshHandler = new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh starts only when the inner list cannot scroll further up, that
                // is, when its top row is showing.
                return !PtrDefaultHandler.canChildScrollUp(forumList.loadMoreListView);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        };
        instances.add(this);
    }

    /** Binds the views to their listeners once the host has set the parameters. */
    public void initView() {
        forumList.loadMoreListView.addHeaderView(headerView);
        forumList.setPtrHandler(refreshHandler);
        forumList.setAdapter(adapter);
        // Paging and retry go through listener classes that hold this view and call back into it.
        forumList.loadMoreListView.setOnLoadMoreListener(new NativeForumPullClickListener(this));
        stateView.setErrorClickListener(new NativeForumRetryListener(this));
        ForumCategoryFilterListener filter = new ForumCategoryFilterListener(this);
        headerView.findViewById(R.id.category_rank_text_category).setOnClickListener(filter);
        msgCountView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openForum();
            }
        });
    }

    public void setEnvironment(Navigator navigator) {
        this.navigator = navigator;
    }

    public void setForumParams(int typeId, String typeType, int gameId, int forumId) {
        this.selectedTypeId = typeId;
        this.typeType = typeType;
        this.gameId = gameId;
        this.forumId = forumId;
    }

    public void setStatPrefix(String prefix) {
        // Null becomes an empty string, so the concatenation in onThemeClick never produces a
        // "null" prefix.
        statPrefix = prefix == null ? "" : prefix;
    }

    /** Loads the first page with the parameters set before. */
    public void loadData() {
        dataLoaded = true;
        // Only this first load shows the full-screen LOADING state; refresh and load-more keep the
        // current rows visible.
        stateView.applyState(NGStateView.ViewState.LOADING);
        loadPage(forumId, gameId, sortType, filterType, 1, false);
    }

    public void loadData(int typeId, String typeType, int gameId, int forumId) {
        setForumParams(typeId, typeType, gameId, forumId);
        loadData();
    }

    public void refresh() {
        // Always asks for page 1 with loadMore false, so the reply replaces the rows instead of
        // appending.
        loadPage(forumId, gameId, sortType, filterType, 1, false);
    }

    public void refreshList() {
        refresh();
    }

    /**
     * Only stores the new filter. The caller must follow with refresh or loadData for the list to
     * change.
     */
    public void filterByType(int typeId, String typeType, int sortType, String filterType) {
        this.selectedTypeId = typeId;
        this.typeType = typeType;
        this.sortType = sortType;
        this.filterType = filterType;
    }

    /** Sends the request of one page; a page after the first is appended. */
    public void loadPage(int forumId, int gameId, int sortType, String filterType, int page, boolean loadMore) {
        // A call while a request is pending returns without sending, so a second pull or load-more
        // is ignored until the first answer or error arrives.
        if (loading) {
            return;
        }
        loading = true;
        // The category comes from the fields selectedTypeId and typeType, not from this method's
        // parameters.
        Request request = RequestFactory.buildThemeListRequest(gameId, forumId, selectedTypeId, typeType, page, false);
        request.put("orderBy", sortType);
        // onRequestFinished reads this key from the result bundle to choose between appending and
        // replacing.
        request.put("bundle_key_load_more", loadMore);
        NetworkDispatcher.getInstance().sendRequest(request, this);
    }

    @Override
    public void onRequestFinished(Request request, Bundle bundle) {
        loading = false;
        // The bundle holds this app's Parcelable pojos. Setting a class loader that sees them lets
        // getParcelable rebuild Forum, Theme and the rest.
        bundle.setClassLoader(Theme.class.getClassLoader());
        boolean loadMore = bundle.getBoolean("bundle_key_load_more");
        Forum forum = bundle.getParcelable("forum");
        // The server's values replace forumId and gameId, so later pages, refreshes and the
        // message-count request use the board the server reported.
        if (forum != null) {
            forumInfo = forum;
            forumId = forum.fid;
            gameId = forum.gameId;
        }
        UrlList urls = bundle.getParcelable("urlList");
        if (urls != null) {
            adapter.urls = urls;
        }
        ArrayList<Type> types = bundle.getParcelableArrayList("typeList");
        // A missing or empty category list keeps the previous typeList, so such a response leaves
        // the filter entries in place.
        if (types != null && !types.isEmpty()) {
            typeList = types;
        }
        pageInfo = bundle.getParcelable("page");
        ArrayList<Theme> threads = bundle.getParcelableArrayList("threadList");
        // The first page replaces the rows and a later page appends. For example, 20 shown rows
        // plus a load-more reply of 20 gives 40.
        if (!loadMore) {
            adapter.themes.clear();
        }
        if (threads != null) {
            adapter.themes.addAll(threads);
        }
        adapter.notifyDataSetChanged();
        forumList.refreshComplete();
        // Load-more stays enabled only while the page info reports a next page.
        forumList.loadMoreListView.setLoadMoreEnabled(PageInfo.hasNext(pageInfo));
        // With no rows at all, the EMPTY state covers the list.
        stateView.applyState(adapter.themes.isEmpty() ? NGStateView.ViewState.EMPTY : NGStateView.ViewState.CONTENT);
        if (refreshListener != null) {
            refreshListener.onValue("");
        }
        // The message count is fetched after each first-page load of a board with a positive id,
        // never after load-more.
        if (!loadMore && forumId > 0) {
            NetworkDispatcher.getInstance().sendRequest(RequestFactory.getNewMessageUrlRequest(forumId),
                    new MsgCountRequestCallback(this, forumId));
        }
    }

    @Override
    public void onRequestError(Request request, Bundle bundle, int errorCode, int subErrorCode, String errorMsg) {
        loading = false;
        forumList.refreshComplete();
        // If rows are already shown, they stay and only a toast shows the message, if there is
        // one. With no rows, the ERROR state appears, and its click listener retries.
        if (adapter.themes.isEmpty()) {
            stateView.applyState(NGStateView.ViewState.ERROR);
        } else if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtil.showToast(errorMsg);
        }
        if (refreshListener != null) {
            refreshListener.onFailure("refresh_normal");
        }
    }

    /** Opens the board's message list. */
    public void openForum() {
        // navigator is used without a null check, so setEnvironment must run before the message
        // count can be tapped.
        navigator.startFragment(cn.brivovia.gamemanager.forum.fragment.ForumMsgListFragment.class.getName(), new Bundle());
    }

    public boolean checkNewTheme() {
        return ForumPostHelper.isNewThreadAllowed(checkPostResult);
    }

    public boolean checkNewComment() {
        return ForumPostHelper.isReplyAllowed(checkPostResult);
    }

    /** The bottom button of the game page: writes a new thread once the permission check passes. */
    public void onBottomButtonClick() {
        // Until a request has delivered the board info there is nothing to check against, so the
        // tap does nothing.
        if (forumInfo == null) {
            return;
        }
        PostChecker checker = new PostChecker(new NewThemePermissionCallback(this));
        // A new thread passes 1 with tid 0, while onThemeDelete passes 2 with the thread's tid for
        // a reply.
        checker.setForum(forumInfo, 1, 0);
        checker.checkPost();
    }

    public static void releaseAll() {
        for (NativeForum forum : instances) {
            // Clears each list's rows and redraws it before the set forgets the instance.
            forum.adapter.themes.clear();
            forum.adapter.notifyDataSetChanged();
        }
        instances.clear();
    }

    @Override
    public void onThemeClick(Theme theme) {
        if (theme == null) {
            return;
        }
        StatAggregator.getInstance().addStatWithExtras("btn_thread", statPrefix + "bksy_all", String.valueOf(sortType), "");
        // When isZeroOrOne holds for special, the thread opens in the native detail page by tid.
        // Otherwise its url goes to a web page fragment.
        if (ForumPostHelper.isZeroOrOne(theme.special)) {
            navigator.startFragment(PostsDetailFragment.class.getName(), ForumPostHelper.BundleBuilder.threadBundle(theme.tid));
        } else {
            Bundle args = new Bundle();
            args.putString("url", theme.url);
            navigator.startFragment(cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment.class.getName(), args);
        }
    }

    @Override
    public void onThemeItemClick(Theme theme, int position) {
        if (theme != null) {
            // Opens the detail through threadPostBundle with the tapped item's position.
            navigator.startFragment(PostsDetailFragment.class.getName(), ForumPostHelper.BundleBuilder.threadPostBundle(theme.tid, position, 0));
        }
    }

    @Override
    public void onThemeFavorite(Theme theme) {
        // Favorite and share taps both lead to the same handling as a plain thread tap, including
        // its statistic.
        onThemeClick(theme);
    }

    @Override
    public void onThemeShare(Theme theme) {
        onThemeClick(theme);
    }

    @Override
    public void onThemeFavoriteAt(Theme theme, int position) {
        // Builds one preview address per image, taking asurl and falling back to aurl when asurl
        // is empty. position is handed on with the array.
        int size = theme.imageList.size();
        String[] images = new String[size];
        for (int i = 0; i < size; ++i) {
            images[i] = !TextUtils.isEmpty(theme.imageList.get(i).asurl) ? theme.imageList.get(i).asurl : theme.imageList.get(i).aurl;
        }
        ToastUtil.showImagePreview(images, position);
    }

    /** Replies to a thread once the permission check passes. */
    @Override
    public void onThemeDelete(Theme theme) {
        if (theme == null || forumInfo == null) {
            return;
        }
        // A thread with closed == 1 gets a toast built from posts_thread_closed and the reply
        // word, and no permission check is sent.
        if (theme.closed == 1) {
            ToastUtil.showToast(context.getString(R.string.posts_thread_closed, context.getString(R.string.reply)));
            return;
        }
        PostChecker checker = new PostChecker(new ReplyPermissionCallback(this, theme));
        checker.setForum(forumInfo, 2, theme.tid);
        checker.checkPost();
    }

    @Override
    public void onTabChanged(int position) {
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void setDrawer(SlidingDrawer drawer) {
        slidingDrawer = drawer;
    }

    /** Lets the drawer see whether the list is at its top. */
    @Override
    public void applyPendingDrawerState() {
        if (slidingDrawer != null) {
            // Handing the drawer the inner list lets it test that list's own scroll position.
            slidingDrawer.scrollChild = forumList.loadMoreListView;
        }
    }

    @Override
    public boolean isDrawerOpened() {
        // Reports opened while the list is at its top, the same test that allows pull-to-refresh.
        return !PtrDefaultHandler.canChildScrollUp(forumList.loadMoreListView);
    }

    @Override
    public void reloadPage() {
        refresh();
    }

    @Override
    public void bindTabFragment(BaseTabFragment baseTabFragment) {
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getUrl() {
        // Both URL getters return boardUrl, a public field that stays null until it is set from
        // outside.
        return boardUrl;
    }

    @Override
    public String getCurrentUrl() {
        return boardUrl;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean canScrollToTop() {
        // True once the first visible row is past position 0. The header counts as position 0.
        return forumList.loadMoreListView.getFirstVisiblePosition() > 0;
    }

    @Override
    public void scrollToTop() {
        // setSelection(0) jumps straight to the header row without animation.
        forumList.loadMoreListView.setSelection(0);
    }
}
