/*
 * Shows a forum's theme list in a RecyclerView fed by ThemeListModel, with a state view, a
 * load-more container, floating refresh and forum buttons, and a category and search bar.
 * onCreateView builds the views once, copies the bundle arguments into the model, then calls
 * reload. reload and category picks go through requestThemeList, which stores the query in the
 * model and sends it with this fragment as listener. onRequestFinished and onRequestError then
 * fill or replace the list, switch the state view and show or hide the float button. Subscribed
 * notifications patch the model in place, and ViewPager selection gates the float button.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.forum.adapter.ThemeItemListener;
import cn.brivovia.gamemanager.forum.helper.ForumPostHelper;
import cn.brivovia.gamemanager.forum.helper.ForumStatHelper;
import cn.brivovia.gamemanager.forum.model.ThemeListModel;
import cn.brivovia.gamemanager.forum.model.db.RecentVisitForumDb;
import cn.brivovia.gamemanager.forum.model.pojo.Forum;
import cn.brivovia.gamemanager.forum.model.pojo.Post;
import cn.brivovia.gamemanager.forum.model.pojo.RecentVisitForum;
import cn.brivovia.gamemanager.forum.model.pojo.Theme;
import cn.brivovia.gamemanager.forum.model.pojo.UrlList;
import cn.brivovia.gamemanager.forum.model.pojo.VoteDetail;
import cn.brivovia.gamemanager.forum.model.request.ForumMsgListRequest;
import cn.brivovia.gamemanager.forum.view.CategoryPopupWindow;
import cn.brivovia.gamemanager.forum.view.NativeForum;
import cn.brivovia.gamemanager.forum.view.holder.ThemeListCommonItemViewHolder;
import cn.brivovia.gamemanager.forum.view.holder.ThemeListTopItemViewHolder;
import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.library.component.adapter.RecyclerViewAdapter;
import cn.brivovia.library.component.adapter.viewholder.ItemViewHolderBean;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.network.net.request.RequestFactory;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.storage.db.InstanceCache;
import cn.brivovia.library.uilib.adapter.floataction.FloatingActionRelativeLayout;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.webFragment.WebPageHost;
import cn.brivovia.library.uilib.generic.NGBorderButton;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.library.util.UiUtils;
import cn.brivovia.star.tribe.ScrollCheckable;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.loadmore.LoadMoreRecyclerViewContainer;

import java.util.ArrayList;

import jiuyou.lt.R;

/**
 * Each id listed here is delivered to onNotify, which has one branch per id.
 */
@EventSubscriber({"forum_new_reply","forum_new_theme","forum_posts_deleted","forum_reply_deleted","forum_thread_vote_succeeded","forum_top_thread","forum_digest_thread","forum_close_thread","forum_delete_all_thread","star_detail_click_post_new_message"})
@StatTag(value = "disable_autodisplay")
public class ThemeListFragment extends BaseFragmentWrapper implements CategoryPopupWindow.OnCategoryListener, NotificationListener, RequestManager.RequestFinishListener, WebPageHost, ScrollCheckable {
    // Shared by every instance so the refresh icon spins at a constant speed.
    private static final Interpolator linearInterpolator = new LinearInterpolator();
    // Returned by getUrl as this page's key.
    public String pageKey;
    // Holds both the list data and the current query: page, offset, maxRows and typeFilter are
    // reused by reload.
    public ThemeListModel model;
    /**
     * 刷新时间
     */
    long lastRefreshTime;
    /**
     * 浮动按钮
     */
    FloatingActionRelativeLayout floatButtonLayout;
    /**
     * 刷新按钮
     */
    Button refreshButton;
    // Infinite spin started by restartRefreshAnimation. It is cleared when a type 12004 request
    // finishes or fails.
    Animation refreshAnimation;
    private RecyclerView recyclerView;
    private LoadMoreRecyclerViewContainer loadMoreContainer;
    private String title;
    NGStateView stateView;
    private BaseTabFragment tabFragment;
    View categoryLayout;
    CategoryPopupWindow popup;
    // Set only by onPageSelected and onPageUnselected; showFloatButton requires it to be true.
    private boolean pageSelected;
    private TextView categoryText;
    private View searchLayout;
    TextView starMsgView;
    private NGBorderButton forumButton;

    public ThemeListFragment() {
        model = new ThemeListModel(1);
        pageSelected = false;
    }

    // Restarts the refresh icon spin. If the activity holds a prtframelayout, it also calls
    // autoRefresh(false) on it.
    static void restartRefreshAnimation(ThemeListFragment fragment) {
        // Clearing first makes a spin that is already running restart from 0 degrees.
        fragment.refreshButton.clearAnimation();
        fragment.refreshButton.startAnimation(fragment.refreshAnimation);
        // autoRefresh is called only when the activity exists and has a prtframelayout view.
        if (fragment.getActivity() != null && fragment.getActivity().findViewById(R.id.prtframelayout) != null) {
            ((PtrFrameLayout) fragment.getActivity().findViewById(R.id.prtframelayout)).autoRefresh(false);
        }
    }

    // lastRefreshTime is updated on every call, including suppressed ones. With taps at 5000, 5800
    // and 6500 ms, only the first reloads: each later tap is under 1000 ms after the one before
    // it. The first call compares against 0, so it always reloads.
    final void refresh() {
        // 一秒内的重复点击不再发请求
        if (System.currentTimeMillis() - lastRefreshTime > 1000L) {
            reload();
        }
        lastRefreshTime = System.currentTimeMillis();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is reused, so the setup and first reload run once; later calls only return
        // the existing view through super.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.forum_theme_list_fragment, null);

            stateView = (NGStateView) mRootView.findViewById(R.id.special_container);
            // Stays in LOADING until the first theme list response arrives.
            stateView.applyState(NGStateView.ViewState.LOADING);
            stateView.setErrorClickListener(new ThemeListRetryClickListener(this));
            loadMoreContainer = (LoadMoreRecyclerViewContainer) mRootView.findViewById(R.id.layout_list_load_more);
            // Starts as a non-empty result that still has more to load.
            loadMoreContainer.loadMoreFinish(false, true);
            loadMoreContainer.setLoadMoreHandler(new ThemeListLoadMoreListener(this));
            recyclerView = (RecyclerView) findViewById(R.id.list_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

            // Set Adapter
            this.model.addItemViewHolderBean(0, new ItemViewHolderBean(R.layout.forum_native_theme_list_top_item, ThemeListTopItemViewHolder.class, new ThemeItemListener(model)));
            // View type 1 uses the common item layout and type 0 the top item layout. Each gets
            // its own ThemeItemListener on the same model.
            this.model.addItemViewHolderBean(1, new ItemViewHolderBean(R.layout.forum_native_theme_list_common_item, ThemeListCommonItemViewHolder.class, new ThemeItemListener(model)));
            // The adapter reads its items and view types from the model, so model.notifyObservers
            // refreshes the list.
            recyclerView.setAdapter(new RecyclerViewAdapter(getActivity(), model));

            // Float Action Button
            floatButtonLayout = (FloatingActionRelativeLayout) inflater.inflate(R.layout.forum_list_fragment_float_button, null, false);
            // Hidden until showFloatButton finds content loaded and the page selected.
            floatButtonLayout.setVisibility(View.GONE);
            FloatingActionRelativeLayout floatButtonLayout2 = floatButtonLayout;
            RecyclerView listView = this.recyclerView;
            ThemeListFloatActionListener listener = new ThemeListFloatActionListener(this);
            // The scroll listener is an inner instance of the float layout. It gets this
            // fragment's listener, no delegate and the layout's own scroll threshold before it is
            // attached to the list.
            FloatingActionRelativeLayout.FloatOnScrollListener floatActionOnScrollListener = floatButtonLayout2.new FloatOnScrollListener((byte) 0);
            FloatingActionRelativeLayout.FloatOnScrollListener.setListener(floatActionOnScrollListener, listener);
            floatActionOnScrollListener.delegate = null;
            floatActionOnScrollListener.scrollThreshold = floatButtonLayout2.scrollThreshold;
            listView.addOnScrollListener(floatActionOnScrollListener);
            refreshButton = (Button) floatButtonLayout.findViewById(R.id.forum_native_page_button_refresh);
            refreshButton.setOnClickListener(new ThemeListRefreshClickListener(this));
            forumButton = (NGBorderButton) floatButtonLayout.findViewById(R.id.game_detail_bottom_button_forum);
            forumButton.setOnClickListener(new ThemeListReloadClickListener(this));
            // Turns 0 to 360 degrees about the view's own centre; pivot type 1 is relative to self
            // with 0.5 offsets.
            refreshAnimation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
            // A repeat count of -1 repeats forever, at 1000 ms per turn.
            refreshAnimation.setRepeatCount(-1);
            refreshAnimation.setDuration(1000);
            refreshAnimation.setInterpolator(linearInterpolator);
            // The float layout is attached only when the activity has rl_star_home_fragment_ex.
            // Otherwise it is built but never added to any parent.
            if (getActivity() != null && getActivity().findViewById(R.id.rl_star_home_fragment_ex) != null) {
                RelativeLayout parentLayout = (RelativeLayout) getActivity().findViewById(R.id.rl_star_home_fragment_ex);
                if (parentLayout != null) {
                    parentLayout.addView(floatButtonLayout);
                }
            }

            View categoryAndSearch = findViewById(R.id.category_and_search_layout);
            categoryLayout = categoryAndSearch.findViewById(R.id.category_layout);
            categoryText = (TextView) categoryAndSearch.findViewById(R.id.category_rank_text_category);
            categoryLayout.setOnClickListener(new ThemeListDropdownClickListener(this));
            searchLayout = categoryAndSearch.findViewById(R.id.search_layout);
            searchLayout.setOnClickListener(new ThemeListSearchClickListener(this));

            starMsgView = (TextView) findViewById(R.id.tv_star_msg);
            starMsgView.setOnClickListener(new ThemeListStarBarClickListener(this));
            // Bundle values go into the model as game_id to page, fid to offset, type_id to
            // maxRows, type_type to typeFilter and bundle_star_user_name to title. A missing int
            // key yields 0.
            Bundle parameter = getBundleArguments();
            this.model.page = parameter.getInt("game_id");
            this.model.offset = parameter.getInt("fid");
            this.model.maxRows = parameter.getInt("type_id");
            this.model.typeFilter = parameter.getString("type_type");
            this.model.title = parameter.getString("bundle_star_user_name");

            // Uses the arguments just stored and requests page 1.
            reload();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 显示浮动按钮
     */
    final void showFloatButton() {
        // Both conditions are needed: a loading, error or empty state, or an unselected ViewPager
        // page, keeps the button hidden.
        if (stateView != null && stateView.getState() == NGStateView.ViewState.CONTENT && pageSelected) {
            if (floatButtonLayout != null) {
                floatButtonLayout.setVisibility(View.VISIBLE);
                floatButtonLayout.setState(true, true, false);
            }
        }
    }

    // Always asks for page 1 without cache, using the query already stored in the model. When mode
    // is 2 it also asks for the forum's message count, then scrolls to the top and logs a refresh
    // stat.
    public final void reload() {
        if (popup != null) {
            popup.dismiss();
        }
        // Argument order maps model.maxRows to typeId, typeFilter to typeType, page to gameId and
        // offset to forumId.
        requestThemeList(model.maxRows, model.typeFilter, model.page, model.offset, 1, false);
        if (model.mode == 2) {
            requestForumInfo(model.offset);
        }
        scrollToTop();
        ForumStatHelper.statRefresh(model.mode, model.page);
    }

    private void requestForumInfo(int forumId) {
        // The callback receives forumId so it can relate the count to this forum.
        new ForumMsgListRequest(forumId).execute(new ThemeListMsgCountCallback(this, forumId));
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // Never reassigned, so the second argument to loadMoreFinish reduces to !isLastPage().
        boolean hasMore = true;
        // Sets the class loader so the Parcelables in the result bundle can be unmarshalled.
        resultData.setClassLoader(NativeForum.class.getClassLoader());
        switch (request.getRequestType()) {
            // Only request type 12004 is handled. Its bundle carries threadList, page, urlList,
            // forum and typeList, and any other type returns untouched.
            case 12004:
                boolean isEmpty;
                // Switched to CONTENT before the data is checked; an empty first page may switch
                // it again to EMPTY below.
                this.stateView.applyState(NGStateView.ViewState.CONTENT);
                ArrayList<Theme> threads = resultData.getParcelableArrayList("threadList");
                PageInfo pageInfo = (PageInfo) resultData.getParcelable("page");
                // A null thread list leaves the model as it was. Only the spin is stopped and
                // load-more is finished, with isEmpty false.
                if (threads != null) {
                    this.model.urlList = (UrlList) resultData.getParcelable("urlList");
                    this.model.forum = (Forum) resultData.getParcelable("forum");
                    this.model.types = resultData.getParcelableArrayList("typeList");
                    if (threads.size() == 0) {
                        isEmpty = true;
                    } else {
                        isEmpty = false;
                    }
                    boolean floatButtonVisible;
                    // Each successful response records a recent visit keyed by the forum's fid and
                    // gameId with the current time.
                    RecentVisitForum recentVisitForum = new RecentVisitForum(this.model.forum.fid, this.model.forum.gameId, System.currentTimeMillis());
                    InstanceCache.getOrCreate(RecentVisitForumDb.class).saveRecentVisit(recentVisitForum);
                    // Appends only when an earlier page exists and the new page is not page 1.
                    // With a stored page 1, a reply with currPage 2 appends, while a reply with
                    // currPage 1 replaces. The first load, with no stored pageInfo, always takes
                    // the replace path.
                    if (this.model.pageInfo != null && (pageInfo == null || 1 != pageInfo.currPage)) {
                        ThemeListModel themeListModel = this.model;
                        themeListModel.getDataList().addAll(threads);
                        themeListModel.notifyObservers();
                        floatButtonVisible = true;
                    } else {
                        boolean onAllCategory;
                        // The filter counts as "all" when the shown category label equals the
                        // forum_type_all string.
                        if (this.categoryText.getText().toString().equals(BrivoViaClientApplication.getInstance().getString(R.string.forum_type_all))) {
                            onAllCategory = true;
                        } else {
                            onAllCategory = false;
                        }
                        // An empty first page on the all-types filter shows EMPTY with the game or
                        // star subtitle (mode 2) and hides the button. Under a narrower filter it
                        // shows a toast and keeps the current list.
                        if (isEmpty) {
                            if (onAllCategory) {
                                this.stateView.applyState(NGStateView.ViewState.EMPTY);
                                int emptyStringRst = R.string.forum_no_any_theme_game;
                                if (this.model.mode == 2) {
                                    emptyStringRst = R.string.forum_no_any_theme_star;
                                }
                                this.stateView.setEmptySubtitle(BrivoViaClientApplication.getInstance().getString(emptyStringRst));
                                floatButtonVisible = false;
                            } else {
                                ToastUtil.show(R.string.forum_type_no_theme);
                                floatButtonVisible = true;
                            }
                        } else {
                            ThemeListModel themeListModel = this.model;
                            // urlList, forum and mode are read before setDataListNoNotify and
                            // written back after it, so they survive the list swap.
                            UrlList urlList = this.model.urlList;
                            Forum forum = this.model.forum;
                            int mode = this.model.mode;
                            themeListModel.setDataListNoNotify(threads);
                            themeListModel.urlList = urlList;
                            themeListModel.forum = forum;
                            themeListModel.mode = mode;
                            themeListModel.notifyObservers();
                            floatButtonVisible = true;
                        }
                    }
                    // Stored only after the append test above, so that test compared against the
                    // previous page.
                    this.model.pageInfo = pageInfo;
                    if (floatButtonVisible) {
                        showFloatButton();
                    } else {
                        hideFloatButton();
                    }
                } else {
                    isEmpty = false;
                }
                this.refreshButton.clearAnimation();
                // Example: stored currPage 3 of totalPage 3 gives isLastPage true, so hasMore is
                // false and load-more stops.
                this.loadMoreContainer.loadMoreFinish(isEmpty, isLastPage() ? false : hasMore);
            default:
                return;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errcode, int httpstatus, String msg) {
        switch (request.getRequestType()) {
            case 12004:
                // Failures of a load-more request leave the state view and list as they are.
                if (!request.getBoolean("bundle_key_load_more")) {
                    // These two error codes get a subtitle-only no-permission message instead of
                    // the error view.
                    if (errcode == 5001203 || errcode == 5001207) {
                        this.stateView.setEmptyStyle(NGStateView.EmptyStyle.SUBTITLE_ONLY);
                        this.stateView.setEmptySubtitle(this.mApp.getString(R.string.no_permision_visit));
                    } else {
                        boolean netWorkUnavailable;
                        if (NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE) {
                            netWorkUnavailable = true;
                        } else {
                            netWorkUnavailable = false;
                        }
                        // The error view is told whether the device has no network at all.
                        this.stateView.showError(netWorkUnavailable);
                    }
                    // A stored pageInfo means an earlier page loaded, so the toast reports a
                    // failed refresh over existing content.
                    if (this.model.pageInfo != null) {
                        ToastUtil.show(R.string.refresh_error);
                    }
                }
                this.refreshButton.clearAnimation();
                this.loadMoreContainer.loadMoreFinish(false, isLastPage());
                // This hides the button only when the state view has left CONTENT.
                hideFloatButton();
            default:
                return;
        }
    }

    // True when no page is stored yet or the current page has reached the total. For example,
    // currPage 2 of 5 gives false, and 5 of 5 gives true.
    private boolean isLastPage() {
        return (this.model.pageInfo != null && this.model.pageInfo.currPage >= this.model.pageInfo.totalPage) || this.model.pageInfo == null;
    }

    /**
     * 隐藏浮动按钮
     */
    private void hideFloatButton() {
        if (this.stateView.getState() != NGStateView.ViewState.CONTENT) {
            this.floatButtonLayout.setState(false, true, false);
        }
    }

    // The query is written into the model before sending, so later reloads and category changes
    // repeat it. The response comes back to onRequestFinished or onRequestError.
    final void requestThemeList(int typeId, String typeType, int gameId, int forumId, int currPage, boolean cache) {
        this.model.page = gameId;
        this.model.offset = forumId;
        this.model.typeFilter = typeType;
        this.model.maxRows = typeId;
        NetworkDispatcher.getInstance().execute(RequestFactory.buildThemeListRequest(gameId, forumId, typeId, typeType, currPage, cache), this);
    }

    @Override
    public void onNotify(Notification2 notification) {
        // Also serves as the scan index when a new theme is inserted.
        int i = 0;
        if ("forum_new_theme".equals(notification.id)) {
            Theme theme = (Theme) notification.bundle.getParcelable("forum_new_theme");
            // With no items, a full reload replaces inserting one theme.
            if (this.model.getCount() == 0) {
                reload();
                return;
            }
            ThemeListModel themeListModel = this.model;
            int hadIndex = -1;
            // A theme whose tid is already listed is replaced at the same index, so it is not
            // duplicated.
            for (int index = 0; index < themeListModel.getDataList().size(); index++) {
                if (themeListModel.getDataList().get(index).tid == theme.tid) {
                    themeListModel.getDataList().remove(index);
                    themeListModel.getDataList().add(index, theme);
                    hadIndex = index;
                    break;
                }
            }
            int scrollIndex = hadIndex;
            if (hadIndex == -1) {
                // 新帖插在置顶帖之后
                for (; i < themeListModel.getDataList().size(); i++) {
                    // The theme goes before the first item with displayOrder at or below 0. With
                    // orders 3, 1, 0, 0 it lands at index 2; if every item is positive, it is
                    // appended at the end.
                    if (themeListModel.getDataList().get(i).displayOrder <= 0) {
                        themeListModel.getDataList().add(i, theme);
                        scrollIndex = i;
                        break;
                    }
                }
                if (scrollIndex == -1) {
                    themeListModel.getDataList().add(theme);
                    scrollIndex = themeListModel.getDataList().size() - 1;
                }
            }
            themeListModel.notifyObservers();
            // Scrolls to the index where the theme was replaced or inserted.
            this.recyclerView.smoothScrollToPosition(scrollIndex);
            if (this.stateView != null) {
                this.stateView.applyState(NGStateView.ViewState.CONTENT);
            }
        } else if ("forum_new_reply".equals(notification.id)) {
            Post post = (Post) notification.bundle.getParcelable("new_post_reply");
            ThemeListModel themeListModel = this.model;
            // The reply text is cleaned before it is stored in the theme.
            post.message = ForumPostHelper.cleanContent(post.message);
            int index = 0;
            while (true) {
                // With no matching tid the scan ends with index reset to 0, and nothing is
                // changed.
                if (index >= themeListModel.getDataList().size()) {
                    index = 0;
                    break;
                }
                Theme theme = themeListModel.getDataList().get(index);
                if (theme.tid != post.tid) {
                    index++;
                    continue;
                }
                if (theme.lastPostList == null) {
                    theme.lastPostList = new ArrayList<>(1);
                }
                // The newest reply goes first in lastPostList, and replies grows by 1.
                theme.lastPostList.add(0, post);
                theme.replies++;
                break;
            }
            themeListModel.notifyObservers();
            // Scrolls one past the matching index. A match at 4 scrolls to 5, and no match scrolls
            // to 1.
            this.recyclerView.smoothScrollToPosition(index + 1);
        } else if ("forum_posts_deleted".equals(notification.id)) {
            int deletedTid = notification.bundle.getInt("forum_posts_deleted_id");
            // The state switches to EMPTY, with the subtitle chosen by mode, only when removeTheme
            // returns true.
            if (this.model.removeTheme(deletedTid) && this.stateView != null) {
                int emptyStringRst = this.model.mode == 2 ? R.string.forum_no_any_theme_star : R.string.forum_no_any_theme_game;
                this.stateView.applyState(NGStateView.ViewState.EMPTY);
                this.stateView.setEmptySubtitle(BrivoViaClientApplication.getInstance().getString(emptyStringRst));
            }
        } else if ("forum_reply_deleted".equals(notification.id)) {
            Post post2 = (Post) notification.bundle.getParcelable("forum_reply_deleted");
            this.model.removePost(post2.tid, post2.pid);
        } else if ("forum_thread_vote_succeeded".equals(notification.id)) {
            int tid = notification.bundle.getInt("tid");
            VoteDetail vote = (VoteDetail) notification.bundle.getParcelable("vote_detail");
            this.model.setVoteDetail(tid, vote);
        } else if ("forum_top_thread".equals(notification.id)) {
            Bundle data = notification.bundle;
            int tid = data.getInt("tid");
            // The cancel flag is inverted: cancel true clears the top flag, and a missing flag
            // reads false, which sets it.
            boolean isTop = !data.getBoolean("cancel");
            this.model.setThemeTop(tid, isTop);
        } else if ("forum_digest_thread".equals(notification.id)) {
            Bundle bundle = notification.bundle;
            int tid = bundle.getInt("tid");
            this.model.setDigest(tid, !bundle.getBoolean("cancel"));
        } else if ("forum_close_thread".equals(notification.id)) {
            Bundle data = notification.bundle;
            int tid = data.getInt("tid");
            this.model.setClosed(tid, !data.getBoolean("cancel"));
        } else if ("forum_delete_all_thread".equals(notification.id)) {
            this.model.removeThemesByAuthor(notification.bundle.getInt("ucid"));
        } else if ("star_detail_click_post_new_message".equals(notification.id) && notification.bundle.getInt("fid") == this.model.offset) {
            this.starMsgView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void reloadPage() {
        reload();
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public final void setTitle(String title) {
        this.title = title;
    }

    @Override
    public final String getUrl() {
        return this.pageKey;
    }

    @Override
    public final String getCurrentUrl() {
        // This page has no current URL to report.
        return null;
    }

    @Override
    public final void bindTabFragment(BaseTabFragment fragment) {
        this.tabFragment = fragment;
    }

    @Override
    public final boolean canScrollToTop() {
        // True when the list cannot scroll further up, meaning it is already at the top;
        // canScrollUp returns the opposite.
        return !ViewCompat.canScrollVertically(this.recyclerView, -1);
    }

    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public final void onCategorySelected(String lable, String value) {
        int typeId;
        this.categoryText.setText(lable);
        this.categoryLayout.setSelected(false);
        // value is expected as "typeId,typeType". For example, "12,digest" requests typeId 12 with
        // typeType "digest". With fewer than two parts, only the label and selection change and no
        // request is sent.
        String[] values = value.split(",");
        if (values != null && values.length > 1) {
            typeId = Integer.parseInt(values[0]);
            String typeType = values[1];
            int gameId = this.model.page;
            int fid = this.model.offset;
            // Keeps the current page and offset and restarts at page 1 without cache.
            requestThemeList(typeId, typeType, gameId, fid, 1, false);
            if (this.model.mode == 2) {
                requestForumInfo(fid);
            }
            ForumStatHelper.statCategoryClick(this.model.mode, this.model.page, typeId, typeType);
        }
    }

    @Override
    public final void onCategoryDismiss() {
        this.categoryLayout.setSelected(false);
        if (this.popup != null) {
            this.popup.dismiss();
        }
    }

    @Override
    public final boolean canScrollUp() {
        return ViewCompat.canScrollVertically(this.recyclerView, -1);
    }

    public final void onPageSelected(ViewPager viewPager) {
        // Sets the flag before showing, because showFloatButton checks it.
        this.pageSelected = true;
        showFloatButton();
    }

    public final void onPageUnselected() {
        this.pageSelected = false;
        // Hides the button whatever the load state, unlike hideFloatButton.
        if (this.floatButtonLayout != null) {
            this.floatButtonLayout.setState(false, true, false);
        }
    }

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }
}
