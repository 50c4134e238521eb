/*
 * Searches forum boards on one screen with three lists, showing only one at a time.
 * resetSearchState shows the search history. Each edit of the box sends a suggestion request
 * (isAll 0), handled by SearchBoardRequestCallback. The search button, a history row, or a
 * suggestion leads to onKeywordSelected, which saves the keyword to history and requests page 1
 * with isAll 1, answered by onRequestFinished. Later pages go through loadPage to
 * SearchBoardRequestListener. History is a JSON array in preferences, newest last, with no
 * duplicates.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.forum.ForumBaseFragment;
import cn.brivovia.gamemanager.forum.adapter.BoardSearchHistoryAdapter;
import cn.brivovia.gamemanager.forum.adapter.SearchBoardAdapter;
import cn.brivovia.gamemanager.forum.adapter.SearchSuggestAdapter;
import cn.brivovia.gamemanager.forum.model.pojo.SearchBoardResult;
import cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.BottomLoadListView;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.util.ToastUtil;

import org.json.JSONArray;

import java.util.ArrayList;

import jiuyou.lt.R;

/**
 * Searches the forum boards: history while the box is empty, board suggestions while typing, and
 * the pages of boards found once a search is sent.
 */
public class ForumSearchBoardFragment extends ForumBaseFragment implements RequestManager.RequestListener {

    EditText searchEditText;
    BoardSearchHistoryAdapter historyAdapter;
    ListView historyList;
    /** Suggestions while typing. */
    ListView resultView;
    /**
     * Suggestion rows, shared by reference with resultAdapter.
     */
    final ArrayList<SearchBoardResult> resultList = new ArrayList<SearchBoardResult>();
    SearchSuggestAdapter resultAdapter;
    /** Boards found by a search. */
    BottomLoadListView searchResultView;
    /**
     * Result rows, shared by reference with searchResultAdapter.
     */
    final ArrayList<SearchBoardResult> searchResultList = new ArrayList<SearchBoardResult>();
    SearchBoardAdapter searchResultAdapter;
    /**
     * Page info of the last results answer; onLoadComplete reads it to decide whether more pages
     * can load.
     */
    PageInfo pageInfo;
    /**
     * Trimmed keyword of the last search; loadPage reuses it for later pages.
     */
    String keyword;

    /** A page of boards of the keyword (SearchBoardOperation); isAll 0 asks for suggestions. */
    static Request searchBoard(int page, String keyword, int isAll) {
        // Suggestions and searches share one request type and path; isAll is sent under both
        // "summit" and "isAll".
        Request request = new Request(12018);
        request.setRequestPath("/api/forum.search.searchForum");
        request.put("keyword", keyword);
        request.put("summit", isAll);
        request.put("isAll", isAll);
        request.put("page", page);
        return request;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.forum_search_board_page, container, false);
            SubToolBar toolBar = (SubToolBar) mRootView.findViewById(R.id.header_bar);
            toolBar.showBackButton();
            toolBar.setTitleText(getString(R.string.forum_search_board));
            toolBar.listener = new ToolBarClickAdapter() {
                @Override
                public void onBackClick() {
                    onBackPressed();
                }
            };
            setStateView((NGStateView) mRootView.findViewById(R.id.special_container));
            mNGStateView.setErrorClickListener(new SearchBoardRetryListener(this));
            searchEditText = (EditText) mRootView.findViewById(R.id.search_edit);
            mRootView.findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the raw box text; onKeywordSelected does the trimming and the empty
                    // check.
                    onKeywordSelected(ForumSearchBoardFragment.this, searchEditText.getText().toString());
                }
            });
            historyList = (ListView) mRootView.findViewById(R.id.history_list);
            historyAdapter = new BoardSearchHistoryAdapter(getActivity());
            historyList.setAdapter(historyAdapter);
            historyList.setOnItemClickListener(new SearchBoardItemClickListener(this));
            resultView = (ListView) mRootView.findViewById(R.id.suggest_list);
            resultAdapter = new SearchSuggestAdapter(getActivity(), resultList);
            resultAdapter.listener = new SearchSuggestCallback(this);
            resultView.setAdapter(resultAdapter);
            resultView.setOnItemClickListener(new BoardSuggestionClickListener(this));
            searchResultView = (BottomLoadListView) mRootView.findViewById(R.id.result_list);
            searchResultAdapter = new SearchBoardAdapter(searchResultList, getActivity());
            searchResultView.setAdapter(searchResultAdapter);
            searchResultView.setOnItemClickListener(new SearchBoardResultClickListener(this));
            searchResultView.setOnLoadMoreListener(new SearchBoardLoadMoreListener(this));
            searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String text = s.toString().trim();
                    // Text that is empty after trimming returns the screen to history; any other
                    // edit requests page 1 of suggestions, answered by SearchBoardRequestCallback
                    // rather than this fragment.
                    if (TextUtils.isEmpty(text)) {
                        resetSearchState();
                    } else {
                        NetworkDispatcher.getInstance().sendRequest(searchBoard(1, text, 0), new SearchBoardRequestCallback(ForumSearchBoardFragment.this));
                    }
                }
            });
            // The screen opens on the history list.
            resetSearchState();
        }
        return mRootView;
    }

    /** Searches the keyword (from the box, the history or a suggestion). */
    static void onKeywordSelected(ForumSearchBoardFragment fragment, String text) {
        // Null, empty, or blank text is rejected with a toast and sends nothing.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            ToastUtil.showToast(fragment.getString(R.string.forum_search_empty_keyword));
            return;
        }
        fragment.keyword = text.trim();
        fragment.saveHistory(fragment.keyword);
        ToastUtil.hideSoftInput(fragment.getActivity(), fragment.searchEditText.getWindowToken());
        // Old results are cleared and the loading state is shown before the new search goes out.
        fragment.searchResultList.clear();
        fragment.searchResultAdapter.notifyDataSetChanged();
        fragment.setViewState(NGStateView.ViewState.LOADING);
        // The fragment itself is the listener, so this answer arrives in onRequestFinished.
        NetworkDispatcher.getInstance().sendRequest(searchBoard(1, fragment.keyword, 1), fragment);
    }

    /** The clear row of the history: asks before clearing it. */
    static void onEmptyItemClicked(ForumSearchBoardFragment fragment) {
        // Only asks for confirmation here; the dialog callback, SearchHistoryDialogListener,
        // receives the user's choice.
        MessageBoxDialog dialog = new MessageBoxDialog(fragment.getActivity());
        dialog.setTitleText(fragment.getString(R.string.forum_search_clear_history));
        dialog.setMessage(fragment.getString(R.string.forum_search_clear_history_tip));
        dialog.callback = new SearchHistoryDialogListener(fragment);
        dialog.showWithOptions(true, false);
    }

    private void saveHistory(String text) {
        // Null when no history has been saved yet.
        String saved = PrefManager.getInstance().getPrefs().getString("prefs_key_board_search_history", null);
        JSONArray out = new JSONArray();
        try {
            // Copies the old list without any earlier copy of the keyword, then appends it:
            // ["a","b","c"] searched with "a" becomes ["b","c","a"].
            JSONArray old = TextUtils.isEmpty(saved) ? new JSONArray() : new JSONArray(saved);
            for (int i = 0; i < old.length(); i++) {
                if (!old.getString(i).equals(text)) {
                    out.put(old.getString(i));
                }
            }
        } catch (Exception e) {
            // An unreadable saved value drops the old history, leaving only the new keyword.
            out = new JSONArray();
        }
        out.put(text);
        PrefManager.getInstance().getPrefs().putString("prefs_key_board_search_history", out.toString());
        historyAdapter.reloadHistory();
    }

    /** Back to the history: no suggestions, no results. */
    void resetSearchState() {
        // Reloads the history and shows only the history list.
        historyAdapter.reloadHistory();
        historyList.setVisibility(View.VISIBLE);
        resultView.setVisibility(View.GONE);
        searchResultView.setVisibility(View.GONE);
    }

    void loadPage(int page) {
        // Later pages go to SearchBoardRequestListener, not onRequestFinished.
        NetworkDispatcher.getInstance().sendRequest(searchBoard(page, keyword, 1), new SearchBoardRequestListener(this));
    }

    void onLoadComplete() {
        // Loading more stays enabled only while the page info reports a next page.
        searchResultView.setLoadMoreEnabled(PageInfo.hasNext(pageInfo));
        searchResultView.updateFooter();
    }

    void showNoMoreData() {
        searchResultView.noMoreText = getString(R.string.forum_search_no_more);
        searchResultView.showNoMore = true;
        searchResultView.setLoadMoreEnabled(false);
        searchResultView.updateFooter();
    }

    @Override
    public void onRequestFinished(Request request, Bundle bundle) {
        // The class loader must be set before reading PageInfo and SearchBoardResult parcelables
        // from the bundle.
        bundle.setClassLoader(PageInfo.class.getClassLoader());
        pageInfo = bundle.getParcelable("page");
        ArrayList<SearchBoardResult> list = bundle.getParcelableArrayList("search_board_result");
        // Replaces rather than appends, because this handles the first-page answer sent by
        // onKeywordSelected.
        searchResultList.clear();
        if (list != null) {
            searchResultList.addAll(list);
        }
        searchResultAdapter.notifyDataSetChanged();
        historyList.setVisibility(View.GONE);
        resultView.setVisibility(View.GONE);
        searchResultView.setVisibility(View.VISIBLE);
        // The empty state shows when the search found no boards.
        setViewState(searchResultList.isEmpty() ? NGStateView.ViewState.EMPTY : NGStateView.ViewState.CONTENT);
        onLoadComplete();
    }

    @Override
    public void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String message) {
        // Any error shows the error state; tapping it calls SearchBoardRetryListener, set in
        // onCreateView.
        setViewState(NGStateView.ViewState.ERROR);
    }
}
