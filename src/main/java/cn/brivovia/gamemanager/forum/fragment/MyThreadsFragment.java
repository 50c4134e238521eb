/*
 * Shows a user's threads, replies and, when that user is the signed-in one, favourite threads,
 * each in its own tab with paging and pull-to-refresh. Three TabPage views are always built,
 * indexed 0 threads, 1 replies, 2 favourites; loadTabIfNeeded shows a tab and sends its first page
 * request only on the first visit, and load picks the request by tab index and hands it to
 * NetworkDispatcher with this fragment as listener. onRequestFinished and onRequestError map the
 * request type back to the tab index, merge pages into the lists the adapters read, and set that
 * tab's state view. PageLoader.refresh, canScrollToTop and scrollToTop all act on currentTab,
 * which showTab sets.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.forum.ForumBaseFragment;
import cn.brivovia.gamemanager.forum.adapter.MyFavoriteAdapter;
import cn.brivovia.gamemanager.forum.adapter.MyReplyAdapter;
import cn.brivovia.gamemanager.forum.adapter.ThreadListAdapter;
import cn.brivovia.gamemanager.forum.helper.ForumPostHelper;
import cn.brivovia.gamemanager.forum.model.pojo.MyFavoriteThread;
import cn.brivovia.gamemanager.forum.model.pojo.MyReply;
import cn.brivovia.gamemanager.forum.model.pojo.MyThread;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.account.AccountUtils;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.uilib.adapter.menu.logic.MenuConfig;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;
import cn.brivovia.library.uilib.generic.BottomLoadListView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.uilib.generic.TabLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

import jiuyou.lt.R;

/**
 * A user's threads, replies and (for the signed-in user) favourite threads, one tab each, with
 * paging and pull-to-refresh. Arguments: "ucid" (0 = the signed-in user), "index" (first tab),
 * "fid" (one forum, 0 = all).
 */
public class MyThreadsFragment extends ForumBaseFragment implements RequestManager.RequestListener {

    /**
     * Request types; both callbacks use them to route a response back to tab 0, 1 or 2.
     */
    static final int REQUEST_THREADS = 12020;
    static final int REQUEST_REPLIES = 12021;
    static final int REQUEST_FAVORITES = 12022;

    /** One tab: a list inside a state view. */
    static final class TabPage extends FrameLayout {
        final BottomLoadListView listView;

        /**
         * The list sits inside the state view and the state view inside this frame, so the state
         * view can put its loading, empty or error display in place of the list.
         */
        TabPage(Context context, NGStateView stateView) {
            super(context);
            listView = new BottomLoadListView(context);
            stateView.addView(listView);
            addView(stateView);
        }
    }

    /** Reloads the first page of the current tab. */
    final class PageLoader {
        /**
         * Asks again for page 1, which onRequestFinished treats as a first page, so the tab's list
         * is replaced rather than appended to.
         */
        void refresh() {
            load(currentTab, 1);
        }
    }

    public SubToolBar titleBar;
    TabLayout tabLayout;
    PtrFrameLayout ptrFrame;
    /**
     * Indexed by tab: 0 threads, 1 replies, 2 favourites; all three are filled even when the
     * favourites tab is not offered.
     */
    final TabPage[] tabPages = new TabPage[3];
    final NGStateView[] stateViews = new NGStateView[3];
    final PageLoader pageLoader = new PageLoader();
    int currentTab;
    int headerOffset;

    int userId;
    int forumId;
    boolean isSelf;
    PageInfo threadPage;
    PageInfo replyPage;
    PageInfo favoritePage;
    /**
     * The adapters hold these same list objects, so filling them in onRequestFinished and calling
     * notifyDataSetChanged updates the lists on screen.
     */
    ArrayList<MyThread> threadList = new ArrayList<MyThread>();
    ArrayList<MyReply> replyList = new ArrayList<MyReply>();
    ArrayList<MyFavoriteThread> favoriteList = new ArrayList<MyFavoriteThread>();
    /**
     * Each holds the "bbs_prefix" of the latest response for its tab, and stays empty until one
     * arrives.
     */
    String threadUrl = "";
    String replyUrlTemplate = "";
    String favoriteUrl = "";
    private ThreadListAdapter threadAdapter;
    private MyReplyAdapter replyAdapter;
    private MyFavoriteAdapter favoriteAdapter;
    /**
     * Set when a tab's first request is sent, not when it succeeds, so reselecting a tab whose
     * first load failed sends nothing; the error view's retry sends it again.
     */
    private final boolean[] loaded = new boolean[3];
    private BaseAdapter[] adapters;

    /** A page of a user's threads (MyThreadOperation). */
    static Request createThreadListRequest(int page, int ucid, int fid) {
        Request request = new Request(REQUEST_THREADS);
        request.setRequestPath("/api/forum.user.getThreadList");
        request.put("ucid", ucid);
        // ucid is the user whose threads are listed and vucid the signed-in viewer, sent as a
        // long.
        request.put("vucid", (long) AccountUtils.getUcid());
        request.put("fid", fid);
        request.put("page", page);
        return request;
    }

    /** A page of a user's replies (MyReplyOperation). */
    static Request createReplyListRequest(int page, int ucid, long fid) {
        Request request = new Request(REQUEST_REPLIES);
        request.setRequestPath("/api/forum.user.getReplyList");
        request.put("ucid", ucid);
        request.put("vucid", (long) AccountUtils.getUcid());
        request.put("fid", fid);
        request.put("page", page);
        return request;
    }

    /** A page of the signed-in user's favourite threads (MyFavoriteThreadOperation). */
    static Request createFavoriteListRequest(int page) {
        Request request = new Request(REQUEST_FAVORITES);
        request.setRequestPath("/api/forum.user.getFavThreadList");
        // Unlike the other two requests, this one carries only the page number, with no user or
        // forum id.
        request.put("page", page);
        return request;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            Bundle args = getBundleArguments() != null ? getBundleArguments() : new Bundle();
            AccountInitTask.getInstance().getAccount();
            int self = AccountUtils.getUcid();
            userId = args.getInt("ucid", 0);
            // A missing or zero "ucid" means the signed-in user; isSelf then decides the title,
            // the adapters' flags and whether the favourites tab is offered.
            if (userId == 0) {
                userId = self;
            }
            isSelf = userId == self;
            forumId = args.getInt("fid", 0);
            mMenuLogicInfo = new MenuConfig();

            mRootView = inflater.inflate(R.layout.forum_my_threads_page, container, false);
            titleBar = (SubToolBar) mRootView.findViewById(R.id.header_bar);
            titleBar.showBackButton();
            titleBar.setMoreButtonVisible(true);
            titleBar.setTitleText(getString(isSelf ? R.string.forum_my_threads : R.string.forum_his_threads));
            titleBar.listener = new MyThreadsTitleBarListener(this);
            ptrFrame = (PtrFrameLayout) mRootView.findViewById(R.id.ptr_frame);
            ptrFrame.setPtrHandler(new MyThreadsPtrHandler(this));
            ViewGroup pages = (ViewGroup) mRootView.findViewById(R.id.tab_pages);
            Context context = getActivity();
            threadAdapter = new ThreadListAdapter(context, userId, isSelf);
            threadAdapter.threads = threadList;
            replyAdapter = new MyReplyAdapter(context, userId, isSelf, getEnvironment());
            replyAdapter.replies = replyList;
            favoriteAdapter = new MyFavoriteAdapter(context, 0);
            favoriteAdapter.threads = favoriteList;
            // Array order matches tab order, so adapters[index] pairs with tabPages[index] and
            // with the load-more listeners below.
            adapters = new BaseAdapter[]{threadAdapter, replyAdapter, favoriteAdapter};
            View.OnClickListener[] loadMore = {new MyThreadsLoadMoreListener(this),
                    new MyRepliesLoadMoreListener(this), new MyFavoritesLoadMoreListener(this)};
            for (int i = 0; i < 3; i++) {
                stateViews[i] = new NGStateView(context);
                tabPages[i] = new TabPage(context, stateViews[i]);
                tabPages[i].listView.setAdapter(adapters[i]);
                tabPages[i].listView.setOnLoadMoreListener(loadMore[i]);
                tabPages[i].listView.setOnTouchListener(new NoOpTouchListener(this));
                // Every page starts hidden; showTab makes exactly one visible.
                tabPages[i].setVisibility(View.GONE);
                pages.addView(tabPages[i], new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            tabPages[0].listView.setOnItemClickListener(new MyThreadItemClickListener(this));
            tabPages[1].listView.setOnItemClickListener(new MyReplyItemClickListener(this));
            tabPages[2].listView.setOnItemClickListener(new MyFavoriteItemClickListener(this));

            tabLayout = (TabLayout) mRootView.findViewById(R.id.tab_layout);
            int[] titles = isSelf
                    ? new int[]{R.string.forum_tab_threads, R.string.forum_tab_replies, R.string.forum_tab_favorites}
                    : new int[]{R.string.forum_tab_threads, R.string.forum_tab_replies};
            for (int title : titles) {
                tabLayout.addTab(tabLayout.newTab().setText(getString(title)));
            }
            tabLayout.tabSelectedListener = new MyThreadsTabListener(this);
            // The requested index is clamped to the tabs offered: "index" 2 for another user, who
            // has two tabs, becomes 1 (replies), and a negative index becomes 0.
            int index = Math.max(0, Math.min(args.getInt("index", 0), titles.length - 1));
            tabLayout.getTabAt(index).select();
            // The first tab's data is requested here directly, not left to the tab listener.
            loadTabIfNeeded(index);
        }
        return mRootView;
    }

    /** Shows one tab and loads its first page the first time. */
    void showTab(int index) {
        currentTab = index;
        for (int i = 0; i < 3; i++) {
            tabPages[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows the selected tab; true when its first page had to be loaded. */
    boolean loadTabIfNeeded(int index) {
        showTab(index);
        // A tab already loaded keeps its list and state; only a first visit shows LOADING and asks
        // for page 1.
        if (loaded[index]) {
            return false;
        }
        loaded[index] = true;
        stateViews[index].applyState(NGStateView.ViewState.LOADING);
        load(index, 1);
        return true;
    }

    void load(int index, int page) {
        // Any index other than 0 or 1 builds the favourites request; the forum id is widened to
        // long for the reply request.
        Request request = index == 0 ? createThreadListRequest(page, userId, forumId)
                : index == 1 ? createReplyListRequest(page, userId, (long) forumId)
                : createFavoriteListRequest(page);
        NetworkDispatcher.getInstance().sendRequest(request, this);
    }

    @Override
    public void onRequestFinished(Request request, Bundle data) {
        // The pull-to-refresh indicator is stopped for every response, whether a pull, a first
        // load or a further page caused it.
        ptrFrame.refreshComplete();
        // The class loader lets the bundle rebuild the app's parcelable types, such as PageInfo
        // and MyThread, before they are read.
        data.setClassLoader(MyThread.class.getClassLoader());
        PageInfo page = data.getParcelable("page");
        // A missing page or a currPage of 1 or less replaces the list; a currPage of 3 appends to
        // what is already there.
        boolean first = page == null || page.currPage <= 1;
        String prefix = data.getString("bbs_prefix", "");
        int index;
        ArrayList<?> list;
        switch (request.getRequestType()) {
            case REQUEST_THREADS:
                index = 0;
                threadPage = page;
                threadUrl = prefix;
                list = addAll(threadList, data.<MyThread>getParcelableArrayList("my_thread_result"), first);
                break;
            case REQUEST_REPLIES:
                index = 1;
                replyPage = page;
                replyUrlTemplate = prefix;
                list = addAll(replyList, data.<MyReply>getParcelableArrayList("my_reply_result"), first);
                break;
            // Favourites, and any other request type, land here as tab 2.
            default:
                index = 2;
                favoritePage = page;
                favoriteUrl = prefix;
                list = addAll(favoriteList, data.<MyFavoriteThread>getParcelableArrayList("my_favorite_thread_result"), first);
                break;
        }
        adapters[index].notifyDataSetChanged();
        // Loading more stays enabled only while PageInfo.hasNext reports another page.
        tabPages[index].listView.setLoadMoreEnabled(PageInfo.hasNext(page));
        // EMPTY is judged on the whole merged list, so an empty later page after earlier items
        // keeps CONTENT.
        stateViews[index].applyState(list.isEmpty() ? NGStateView.ViewState.EMPTY : NGStateView.ViewState.CONTENT);
    }

    private static <T> ArrayList<T> addAll(ArrayList<T> target, ArrayList<T> items, boolean clear) {
        // When items is null the target is only cleared (on a first page) and nothing is added.
        if (clear) {
            target.clear();
        }
        if (items != null) {
            target.addAll(items);
        }
        return target;
    }

    @Override
    public void onRequestError(Request request, Bundle data, int errorCode, int errorType, String message) {
        ptrFrame.refreshComplete();
        // Types other than threads and replies map to tab 2, as in onRequestFinished.
        int index = request.getRequestType() == REQUEST_THREADS ? 0 : request.getRequestType() == REQUEST_REPLIES ? 1 : 2;
        stateViews[index].applyState(NGStateView.ViewState.ERROR);
        // The retry listener keeps the failed request, so a tap resends that same page.
        stateViews[index].setErrorClickListener(new RetryRequestClickListener(this, index, request));
    }

    /** Opens a thread natively (normal and vote threads) or its web page. */
    void openThread(int special, int tid, int pid, String url) {
        // When isZeroOrOne holds, the native detail page opens, at post pid when pid is positive
        // and at the thread start otherwise; any other value opens url in a web page.
        if (ForumPostHelper.isZeroOrOne(special)) {
            Bundle args = pid > 0 ? ForumPostHelper.BundleBuilder.threadPostBundle(tid, pid, 0)
                    : ForumPostHelper.BundleBuilder.threadBundle(tid);
            startFragment(PostsDetailFragment.class.getName(), args);
        } else {
            Bundle args = new Bundle();
            args.putString("url", url);
            startFragment(ForumWebPageFragment.class.getName(), args);
        }
    }

    /** Past the last page the footer shows the tab's end text. */
    void showNoMoreTip(int index, PageInfo page, String text) {
        BottomLoadListView listView = tabPages[index].listView;
        listView.noMoreText = text;
        // The end text shows only when a page record exists; loading more is switched off either
        // way and the footer redrawn.
        listView.showNoMore = page != null;
        listView.setLoadMoreEnabled(false);
        listView.updateFooter();
    }

    public boolean canScrollToTop() {
        // True once the current tab's list has scrolled past its first row.
        return tabPages[currentTab].listView.getFirstVisiblePosition() > 0;
    }

    @Override
    public void scrollToTop() {
        tabPages[currentTab].listView.setSelection(0);
    }
}
