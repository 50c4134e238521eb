/*
 * Runs the thread search of one board. The root view is built once and reused, and it opens on the
 * saved search history. search trims and checks the keyword, clears the old results and hands
 * history saving and keyboard hiding to TaskExecutor. It then shows the loading state and asks for
 * page 1. loadPage sends each page to SearchPostRequestCallback, and onLoadComplete or
 * onNoMoreData then update the footer and the list. resultList is shared with resultAdapter, and
 * the three panes (history, results, empty) are switched so that one shows at a time.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.forum.ForumBaseFragment;
import cn.brivovia.gamemanager.forum.adapter.PostSearchHistoryAdapter;
import cn.brivovia.gamemanager.forum.adapter.SearchPostAdapter;
import cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.BottomLoadListView;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

import jiuyou.lt.R;

/**
 * Searches the threads of one board ("fid", "gameId", stat prefix "a1"): search history while
 * nothing is searched, then the pages of results.
 */
public class SearchPostFragment extends ForumBaseFragment {

    /** One thread found. */
    public static final class SearchResult {
        public int tid;
        /** The thread's special type: 0 normal and 1 vote open natively. */
        public int type;
        public String url;
        public String author;
        public String content;
        public int replies;
        public int views;
        public int digest;
        public boolean top;
        public String tagText;

        /**
         * Missing keys don't fail: optInt gives 0 and optString gives "", so a result with no
         * "url" has an empty url, not null.
         */
        static SearchResult parse(JSONObject json) {
            SearchResult r = new SearchResult();
            r.tid = json.optInt("tid");
            // Filled from the "special" key, not from a "type" key.
            r.type = json.optInt("special");
            r.url = json.optString("url");
            r.author = json.optString("author");
            // The visible content is the thread's "subject".
            r.content = json.optString("subject");
            r.replies = json.optInt("replies");
            r.views = json.optInt("views");
            r.digest = json.optInt("digest");
            // Only a positive displayOrder marks the thread as top; 0, a negative value or a
            // missing key all give false.
            r.top = json.optInt("displayOrder") > 0;
            r.tagText = json.optString("tagText");
            return r;
        }
    }

    EditText searchEdit;
    PostSearchHistoryAdapter historyAdapter;
    ListView historyList;
    View resultLayout;
    BottomLoadListView resultListView;
    View emptyView;
    NGStateView stateView;
    /**
     * Handed to resultAdapter in onCreateView; it is final and cleared in place, never replaced,
     * and each change is followed by notifyDataSetChanged.
     */
    final ArrayList<SearchResult> resultList = new ArrayList<SearchResult>();
    SearchPostAdapter resultAdapter;
    /**
     * Read by PageInfo.hasNext in onLoadComplete to decide whether load-more stays on; this class
     * never assigns it.
     */
    PageInfo pageInfo;
    /**
     * Trimmed text of the last accepted search; loadPage sends it with every page, so later pages
     * keep searching the same keyword.
     */
    String keyword;
    String statSource = "";
    int gameId;
    int fid;
    /**
     * Set to true by search once a keyword is accepted; nothing in this class sets it back to
     * false.
     */
    boolean searched;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once; when the view is asked for again, the cached mRootView
        // comes back as it was, and the arguments are not read again.
        if (mRootView == null) {
            // With no arguments an empty bundle is used, so fid and gameId become 0 and statSource
            // becomes "".
            Bundle args = getBundleArguments() != null ? getBundleArguments() : new Bundle();
            fid = args.getInt("fid");
            gameId = args.getInt("gameId");
            // The "a1" key is read with "" as its default, so statSource is never null from this
            // line.
            statSource = args.getString("a1", "");
            mRootView = inflater.inflate(R.layout.forum_search_post_page, container, false);
            SubToolBar toolBar = (SubToolBar) mRootView.findViewById(R.id.header_bar);
            toolBar.showBackButton();
            toolBar.setTitleText(getString(R.string.forum_search_post));
            // The back button takes the same path as the system back key through onBackPressed.
            toolBar.listener = new ToolBarClickAdapter() {
                @Override
                public void onBackClick() {
                    onBackPressed();
                }
            };
            searchEdit = (EditText) mRootView.findViewById(R.id.search_edit);
            mRootView.findViewById(R.id.search_btn).setOnClickListener(new SearchPostSubmitClickListener(this));
            stateView = (NGStateView) mRootView.findViewById(R.id.special_container);
            historyList = (ListView) mRootView.findViewById(R.id.history_list);
            historyAdapter = new PostSearchHistoryAdapter(getActivity());
            historyAdapter.listener = new SearchPostSuggestionListener(this);
            historyList.setAdapter(historyAdapter);
            historyList.setOnItemClickListener(new SearchPostHistoryItemClickListener(this));
            resultLayout = mRootView.findViewById(R.id.result_layout);
            resultListView = (BottomLoadListView) mRootView.findViewById(R.id.result_list);
            // The adapter is built on resultList, so the list has to exist (it is a field
            // initialiser) before this line.
            resultAdapter = new SearchPostAdapter(resultList, getActivity());
            resultListView.setAdapter(resultAdapter);
            resultListView.setOnItemClickListener(new SearchPostResultItemClickListener(this));
            resultListView.setOnLoadMoreListener(new SearchPostLoadMoreClickListener(this));
            emptyView = mRootView.findViewById(R.id.empty_view);
            emptyView.setOnClickListener(new SearchPostEmptyClickListener(this));
            // History is loaded and its pane shown before any search, so the page opens on the
            // history list.
            historyAdapter.reloadHistory();
            showHistory();
        }
        return mRootView;
    }

    /** Starts a new search of the keyword and keeps it in the history. */
    void search(String text) {
        // Null, empty and blank text are all refused with a toast; for example "   " passes the
        // first isEmpty check but trims to "", so the second check stops it.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            ToastUtil.showToast(getString(R.string.forum_search_empty_keyword));
            return;
        }
        keyword = text.trim();
        searched = true;
        // Old rows are dropped and the adapter is told at once, so a new keyword never shows
        // results of the one before.
        resultList.clear();
        resultAdapter.notifyDataSetChanged();
        // Saving the history is handed to TaskExecutor instead of done here. Hiding the keyboard
        // is posted with a delay of 100.
        TaskExecutor.execute(new SearchPostSaveHistoryRunnable(this));
        TaskExecutor.executeDelayed(100, new SearchPostHideKeyboardTask(this, "SearchPost[hideKeyboard]", TaskPriority.NORMAL));
        // LOADING must be set before the request goes out, because onLoadComplete switches panes
        // only while the state is still LOADING.
        stateView.applyState(NGStateView.ViewState.LOADING);
        loadPage(1);
    }

    /** Sends the search of one page (ThreadSearchRequest). */
    void loadPage(int page) {
        // The request carries fid, the trimmed keyword and the page number; search always starts
        // at page 1.
        Request request = new Request(12002);
        request.setRequestPath("/api/forum.search.searchThread");
        request.put("fid", fid);
        request.put("keyword", keyword);
        request.put("page", page);
        // The callback holds this fragment, so its results come back to this instance's fields and
        // methods.
        NetworkDispatcher.getInstance().sendRequest(request, new SearchPostRequestCallback(this));
    }

    /** Called when a page has come in (or failed). */
    void onLoadComplete() {
        // Load-more is worked out again after each page, so it turns off as soon as
        // PageInfo.hasNext says there is no further page.
        resultListView.setLoadMoreEnabled(PageInfo.hasNext(pageInfo));
        resultAdapter.notifyDataSetChanged();
        // Only the first page of a search finds the state still LOADING. It switches to CONTENT
        // and shows the empty pane if resultList is empty, else the result pane. Later pages skip
        // this and only refresh the rows.
        if (stateView.getState() == NGStateView.ViewState.LOADING) {
            stateView.applyState(NGStateView.ViewState.CONTENT);
            if (resultList.isEmpty()) {
                showEmpty();
            } else {
                showResult();
            }
        }
    }

    /**
     * Ends paging for this search: it sets the no-more text and flag, turns load-more off, and
     * calls updateFooter so the footer shows the changed fields.
     */
    void onNoMoreData() {
        resultListView.noMoreText = getString(R.string.forum_search_no_more);
        resultListView.showNoMore = true;
        resultListView.setLoadMoreEnabled(false);
        resultListView.updateFooter();
    }

    /**
     * Reads a JSON object whose values are threads, in the order json.keys() gives; values that
     * are not objects are skipped, and the keys themselves are dropped.
     */
    ArrayList<SearchResult> parseThreadObject(JSONObject json) {
        ArrayList<SearchResult> list = new ArrayList<SearchResult>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            JSONObject item = json.optJSONObject(keys.next());
            if (item != null) {
                list.add(SearchResult.parse(item));
            }
        }
        return list;
    }

    /**
     * Array form of the same parsing; elements that are not objects are skipped, so the list can
     * be shorter than the array.
     */
    ArrayList<SearchResult> parseThreadArray(JSONArray array) {
        ArrayList<SearchResult> list = new ArrayList<SearchResult>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(SearchResult.parse(item));
            }
        }
        return list;
    }

    /**
     * Each of these three methods leaves exactly one of history, results and empty view visible.
     */
    void showHistory() {
        historyList.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    void showResult() {
        historyList.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    void showEmpty() {
        historyList.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Asks before the history is cleared; the choice goes to SearchPostClearHistoryListener.
     */
    void showClearHistoryDialog() {
        MessageBoxDialog dialog = new MessageBoxDialog(getActivity());
        dialog.setTitleText(getString(R.string.forum_search_clear_history));
        dialog.setMessage(getString(R.string.forum_search_clear_history_tip));
        dialog.callback = new SearchPostClearHistoryListener(this);
        dialog.showWithOptions(true, false);
    }
}
