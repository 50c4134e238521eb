/*
 * Shows the game ranks by category. On the first view creation it reads the optional arguments,
 * builds the toolbars, the rank list, the tag groups, the single/net type switch and the paged
 * game list, and then calls requestData. cateTag, rankTag and gameType are the shared selection
 * that every page request is built from. requestData fetches the categories and ranks once and
 * always loads page 1. loadPage marks the list as loading, and CategoryRankRequestListener then
 * reports back through appendGames, onGameListLoaded, onNoMorePage, stopLoading or apiError.
 * pageInfo drives paging: scrolling to the end loads the next page while currPage is below
 * totalPage.
 */
package cn.brivovia.gamemanager.home.category;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.home.category.model.CategoryInfo;
import cn.brivovia.gamemanager.home.category.model.CategoryRankGameListRequest;
import cn.brivovia.gamemanager.home.main.PanelFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.CategoryRankGroupView;
import cn.brivovia.library.uilib.generic.MainToolBar;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.util.ToastUtil;
import in.srain.cube.views.ptr.PtrFrameLayout;
import jiuyou.lt.R;

/**
 * Game ranks by category: the ranks (new, hot, expected ...) on the left, the category tags and
 * the single/net game switch above, and the games of the chosen rank, category and game type
 * below, one page at a time. Shown as a home tab, or as a page when opened with arguments
 * ("cateTag", "rankTag", "gameType", "h5Params").
 */
public class CategoryRankFragment extends PanelFragment {

    /** Told a rank tag (onTabSelected) and then the click that chose it. */
    public interface RankSelectListener extends View.OnClickListener {
        void onTabSelected(String tabName);
    }

    /** Told a category tag (onTagSelected) and then the click that chose it. */
    public interface TagSelectListener extends View.OnClickListener {
        void onTagSelected(String tag);
    }

    /** The game list: a list with a footer that loads the next page. */
    public static class RankListView extends ListView {
        /**
         * Its text follows loadingFlag and noMore only when updateFooterState is called, so every
         * change to those flags is followed by that call.
         */
        public TextView footerView;
        /** A page is loading. */
        public boolean loadingFlag;
        boolean noMore;

        public RankListView(Context context, AttributeSet attrs) {
            super(context, attrs);
            footerView = new TextView(context);
            footerView.setGravity(Gravity.CENTER);
            // Converts 12 dp to pixels; at density 2.0 the padding is 24 px.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            footerView.setPadding(pad, pad, pad, pad);
            // The footer is added in the constructor, so it is in place before any adapter is set.
            addFooterView(footerView);
            updateFooterState();
        }

        public void updateFooterState() {
            // loadingFlag is checked first, so a list that is both loading and out of pages shows
            // the loading text.
            footerView.setText(loadingFlag ? R.string.category_loading_more
                    : noMore ? R.string.category_no_more : R.string.category_load_more);
        }
    }

    /** Holds the game list. */
    static final class ListHolder {
        RankListView listView;
    }

    /**
     * cateTag and rankTag keep these defaults when no arguments name a tag.
     */
    String cateTag = "qb";
    String rankTag = "yb";
    /**
     * 0 means neither switch is checked, 1 the first and 2 the second; the type listener keeps it
     * in step with the buttons.
     */
    int gameType;
    /** The rank tag the page was opened with, for stats. */
    String originTab = "yb";
    /**
     * The index of rankTag in rankAdapter.rankList, set by updateTabState.
     */
    int selectedIndex;
    /**
     * Null until a page has been reported, and reset to null when the game type changes; onScroll
     * does not page while it is null.
     */
    PageInfo pageInfo;
    /**
     * The same list object is given to adapter.items, so appending here and notifying is what
     * fills the rows.
     */
    final List<DownLoadItemDataWrapper> itemList = new ArrayList<DownLoadItemDataWrapper>();
    final List<cn.brivovia.library.uilib.generic.CategoryRankAdapter> categoryAdapters = new ArrayList<cn.brivovia.library.uilib.generic.CategoryRankAdapter>();
    final ListHolder listHolder = new ListHolder();
    CategoryRankAdapter adapter;
    RankAdapter rankAdapter;
    TagClickListener tagClickListener;
    View rootView;
    View moreAnchor;
    View menuAnchor;
    CompoundButton firstTab;
    CompoundButton secondTab;
    private TextView rankTitle;
    private LinearLayout groupContainer;
    private PtrFrameLayout ptrFrameLayout;
    private boolean categoriesLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            readArguments(getBundleArguments());
            mRootView = inflater.inflate(R.layout.category_rank_page, container, false);
            rootView = mRootView;
            initViews(inflater.getContext());
            requestData();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void readArguments(Bundle args) {
        if (args == null) {
            return;
        }
        // The current values are the defaults, so a missing key keeps them.
        cateTag = args.getString("cateTag", cateTag);
        rankTag = args.getString("rankTag", rankTag);
        // originTab follows rankTag only when arguments exist; otherwise it keeps its default.
        originTab = rankTag;
        gameType = args.getInt("gameType", 0);
    }

    private void initViews(Context context) {
        // The mere presence of "h5Params" switches to page mode: the sub toolbar with back and
        // search is shown and moreAnchor is set; otherwise menuAnchor is set.
        boolean asPage = getBundleArguments() != null && getBundleArguments().containsKey("h5Params");
        MainToolBar toolBar = (MainToolBar) findViewById(R.id.category_rank_toolbar);
        SubToolBar subToolBar = (SubToolBar) findViewById(R.id.category_rank_sub_toolbar);
        if (asPage) {
            toolBar.setVisibility(View.GONE);
            subToolBar.setVisibility(View.VISIBLE);
            subToolBar.showBackButton().showSearchButton();
            subToolBar.setTitleText(getString(R.string.category_rank_title));
            subToolBar.listener = new CategoryRankNavCallback(this);
            moreAnchor = subToolBar.moreButton;
        } else {
            toolBar.actionListener = new ToolBarActionCallback(this);
            menuAnchor = toolBar;
        }
        rankTitle = (TextView) findViewById(R.id.rank_title);
        groupContainer = (LinearLayout) findViewById(R.id.category_group_container);

        ListView rankList = (ListView) findViewById(R.id.rank_list);
        rankAdapter = new RankAdapter(context, new TabSwitchListener(this));
        rankList.setAdapter(rankAdapter);

        tagClickListener = new TagClickListener(this);
        findViewById(R.id.all_tag_button).setOnClickListener(new AllTagClickListener(this));
        firstTab = (CompoundButton) findViewById(R.id.first_tab);
        secondTab = (CompoundButton) findViewById(R.id.second_tab);
        // With gameType 0 both buttons start unchecked.
        firstTab.setChecked(gameType == 1);
        secondTab.setChecked(gameType == 2);
        View.OnClickListener typeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buttons work as an optional single choice. The button has already toggled
                // when onClick runs. With the first checked, a click on the second unchecks the
                // first and sets gameType to 2; a second click on it turns it off and sets 0.
                CompoundButton other = v == firstTab ? secondTab : firstTab;
                other.setChecked(false);
                gameType = ((CompoundButton) v).isChecked() ? (v == firstTab ? 1 : 2) : 0;
                // Rows and pageInfo are cleared before the new request, so rows of the old type do
                // not mix with the new ones and paging restarts from page 1.
                itemList.clear();
                pageInfo = null;
                adapter.notifyDataSetChanged();
                prepareRefresh();
                requestData();
            }
        };
        firstTab.setOnClickListener(typeListener);
        secondTab.setOnClickListener(typeListener);

        listHolder.listView = (RankListView) findViewById(R.id.game_list);
        adapter = new CategoryRankAdapter(context);
        adapter.items = itemList;
        adapter.rankType = getRankType(rankTag);
        adapter.statPage = "flbd";
        listHolder.listView.setAdapter(adapter);
        listHolder.listView.setOnItemClickListener(new RankItemClickListener(this));
        listHolder.listView.footerView.setOnClickListener(new LoadMoreClickListener(this));
        listHolder.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Fires when the last row, including the footer, is visible. For example, first 12
                // and visible 8 reach a total of 20. loadingFlag stops the repeated scroll
                // callbacks from sending the same page again.
                if (total > 0 && first + visible >= total && !listHolder.listView.loadingFlag
                        && pageInfo != null && pageInfo.currPage < pageInfo.totalPage) {
                    loadPage(pageInfo.nextPage);
                }
            }
        });

        ptrFrameLayout = (PtrFrameLayout) findViewById(R.id.category_ptr);
        ptrFrameLayout.setPtrHandler(new PullRefreshHandler(this));
        mNGStateView = (NGStateView) findViewById(R.id.special_container);
        mNGStateView.setErrorClickListener(new RefreshClickListener(this));
        // Stays in the loading state until the first response arrives.
        setViewState(NGStateView.ViewState.LOADING);
    }

    /** The text kind of the rows for a rank tag (see CategoryRankAdapter.rankType). */
    static String getRankType(String rankTag) {
        // A null or empty tag falls back to "yb".
        return TextUtils.isEmpty(rankTag) ? "yb" : rankTag;
    }

    /** True while no page has been shown yet. */
    static boolean isFirstPage(PageInfo pageInfo) {
        // For example, currPage 1 gives true, and so does a null pageInfo.
        return pageInfo == null || pageInfo.currPage <= 1;
    }

    /**
     * Loads the categories and ranks once, then the first page of games.
     */
    void requestData() {
        // The flag is set only in the success callback, so after an error the next requestData
        // asks for the categories again.
        if (!categoriesLoaded) {
            Request request = new Request(6001);
            request.setRequestPath("/combine");
            RequestManager.getInstance().execute(request, new RequestManager.RequestListener() {
                @Override
                public void onRequestFinished(Request r, Bundle data) {
                    data.setClassLoader(CategoryInfo.class.getClassLoader());
                    categoriesLoaded = true;
                    showCategories(data.<CategoryInfo>getParcelableArrayList("categoryList"));
                    showRanks(data.<RankInfo>getParcelableArrayList("rankList"));
                }

                @Override
                public void onRequestError(Request r, Bundle data, int code, int type, String msg) {
                    // The games still load; the tags stay empty until the next refresh.
                }
            });
        }
        // Page 1 is asked for at once, without waiting for the categories; the two requests run
        // side by side.
        loadPage(1);
    }

    /** Loads one page of the games of the current rank, category and game type. */
    void loadPage(int page) {
        // Set here and cleared by stopLoading; onScroll refuses to page while it is set.
        listHolder.listView.loadingFlag = true;
        listHolder.listView.updateFooterState();
        new CategoryRankGameListRequest(cateTag, rankTag, gameType, page).execute(new CategoryRankRequestListener(this));
    }

    /**
     * The list is raw: each element is cast to Game and wrapped, so it has to hold only Game
     * objects.
     */
    void appendGames(List list) {
        for (Object o : list) {
            itemList.add(DownLoadItemDataWrapper.wrapper((Game) o));
        }
        adapter.notifyDataSetChanged();
    }

    void onGameListLoaded() {
        stopLoading();
        ptrFrameLayout.refreshComplete();
        // No more pages when pageInfo is null or currPage has reached totalPage, for example 3 of
        // 3.
        listHolder.listView.noMore = pageInfo == null || pageInfo.currPage >= pageInfo.totalPage;
        listHolder.listView.updateFooterState();
    }

    void onNoMorePage() {
        listHolder.listView.noMore = true;
        listHolder.listView.updateFooterState();
    }

    void stopLoading() {
        listHolder.listView.loadingFlag = false;
        listHolder.listView.updateFooterState();
    }

    void apiError() {
        ptrFrameLayout.refreshComplete();
        // With no rows the whole page shows the error view, whose click refreshes. With rows
        // already shown they stay, and only a toast appears.
        if (itemList.isEmpty()) {
            setViewState(NGStateView.ViewState.ERROR, getString(R.string.category_load_error));
        } else {
            ToastUtil.showToast(getString(R.string.category_load_error));
        }
    }

    /** Before a new list loads: the loading state, an empty footer. */
    void prepareRefresh() {
        // noMore is reset so the footer offers more again; ResetLoadingRunnable is posted and runs
        // after the current event.
        listHolder.listView.noMore = false;
        rootView.post(new ResetLoadingRunnable(this));
        setViewState(NGStateView.ViewState.LOADING);
    }

    /** After the rank, tag or type changed: the game type switch is reset and the title shown. */
    void onSelectionChanged() {
        // Resets gameType to 0 before the title is rebuilt.
        gameType = 0;
        updateTabIndicator();
    }

    void updateTabState() {
        // The loop does not break, so the last match wins; if no rank matches, both indexes keep
        // their old values.
        for (int i = 0; i < rankAdapter.rankList.size(); i++) {
            if (rankAdapter.rankList.get(i).tag.equals(rankTag)) {
                rankAdapter.selectedIndex = i;
                selectedIndex = i;
            }
        }
        rankAdapter.notifyDataSetChanged();
    }

    void updateTabIndicator() {
        String name = getString(R.string.category_rank_title);
        // The title is the matching rank's name, or the default title, followed by " · " and each
        // matching category name. For example, a rank "Hot" with the tag "RPG" gives "Hot · RPG".
        for (RankInfo info : rankAdapter.rankList) {
            if (info.tag.equals(rankTag)) {
                name = info.name;
            }
        }
        for (cn.brivovia.library.uilib.generic.CategoryRankAdapter tags : categoryAdapters) {
            for (CategoryInfo info : tags.categories) {
                if (info.mark.equals(cateTag)) {
                    name = name + " · " + info.name;
                }
            }
        }
        rankTitle.setText(name);
    }

    void refreshTagView() {
        for (cn.brivovia.library.uilib.generic.CategoryRankAdapter tags : categoryAdapters) {
            tags.notifyDataSetChanged();
        }
    }

    void refreshRankView() {
        rankAdapter.notifyDataSetChanged();
    }

    boolean canScrollToTop() {
        // True only once the list has scrolled past its first row.
        return listHolder.listView != null && listHolder.listView.getFirstVisiblePosition() > 0;
    }

    @Override
    public void scrollToTop() {
        if (listHolder.listView != null) {
            listHolder.listView.setSelection(0);
        }
    }

    private void showCategories(List<CategoryInfo> categories) {
        if (categories == null) {
            return;
        }
        // The LinkedHashMap keeps the groups in the order their first category appears in the
        // server list.
        Map<String, List<CategoryInfo>> groups = new LinkedHashMap<String, List<CategoryInfo>>();
        for (CategoryInfo info : categories) {
            List<CategoryInfo> group = groups.get(info.groupTag);
            if (group == null) {
                group = new ArrayList<CategoryInfo>();
                groups.put(info.groupTag, group);
            }
            group.add(info);
        }
        // The old group views and adapters are dropped first, so a second call does not stack the
        // groups twice.
        groupContainer.removeAllViews();
        categoryAdapters.clear();
        for (Map.Entry<String, List<CategoryInfo>> e : groups.entrySet()) {
            CategoryRankGroupView view = new CategoryRankGroupView(getActivity());
            view.tagView.setText(e.getKey());
            cn.brivovia.library.uilib.generic.CategoryRankAdapter tags =
                    new cn.brivovia.library.uilib.generic.CategoryRankAdapter(getActivity(), tagClickListener);
            tags.setCategories(e.getValue());
            // Every group adapter gets the same categoryAdapters list, which also includes itself
            // once it is added below.
            tags.siblings = categoryAdapters;
            // Marks the position of cateTag in this group; if it appears twice, the last one is
            // marked.
            for (int i = 0; i < e.getValue().size(); i++) {
                if (e.getValue().get(i).mark.equals(cateTag)) {
                    tags.selectedPosition = i;
                }
            }
            categoryAdapters.add(tags);
            view.gridView.setAdapter(tags);
            groupContainer.addView(view);
        }
        // Runs after the groups exist, so the title can append the category name.
        updateTabIndicator();
    }

    private void showRanks(List<RankInfo> ranks) {
        if (ranks == null) {
            return;
        }
        // Replaces the rank list in place, so the adapter keeps its own list reference.
        rankAdapter.rankList.clear();
        rankAdapter.rankList.addAll(ranks);
        updateTabState();
        updateTabIndicator();
    }

    /** Shown in the activity that hosts the home tabs or the page. */
    @Override
    public Class getHostActivity() {
        return null;
    }

    @Override
    public String originFrom() {
        return "flbd";
    }
}
