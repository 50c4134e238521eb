/*
 * Shows the signed-in user's forum messages as a paged list fetched through NetworkDispatcher,
 * with this fragment as the listener for both the list request and the clear request. onCreateView
 * builds the views once and starts the first load. Later pages come from loadNextPage, which asks
 * for pageInfo.nextPage. onRequestFinished either replaces or appends items, then derives
 * hasMoreData and refreshes the footer and the state view. The requesting flag is shared between
 * load and the callbacks and stops next-page loads from stacking.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.forum.ForumBaseFragment;
import cn.brivovia.gamemanager.forum.adapter.ForumMsgAdapter;
import cn.brivovia.gamemanager.forum.helper.ForumPostHelper;
import cn.brivovia.gamemanager.forum.model.pojo.ForumMsgListObj;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.PtrListView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;

import jiuyou.lt.R;

/**
 * The forum messages of the signed-in user (replies to their threads and floors), paged, with
 * pull-to-refresh and "clear all". Arguments: "fid" (0 = all forums), "a1" stat prefix.
 */
public class ForumMsgListFragment extends ForumBaseFragment implements RequestManager.RequestListener {

    /**
     * Request types; the callbacks compare getRequestType with these to tell a list answer from a
     * clear answer.
     */
    static final int REQUEST_LIST = 12024;
    static final int REQUEST_CLEAR = 12025;

    ForumMsgAdapter msgAdapter;
    PtrListView listLayout;
    NGStateView stateView;
    String statPrefix = "";
    /**
     * Taken from the page info of the last list answer, and set false by clear-all; updateFooter
     * uses it to enable or disable loading more.
     */
    boolean hasMoreData;
    /**
     * True from load until its answer or error arrives; loadNextPage does nothing while it is set.
     */
    private boolean requesting;
    /**
     * Null until the first list answer, so loadNextPage cannot run before page 1 has arrived.
     */
    private PageInfo pageInfo;
    private int fid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and kept in mRootView, so returning to the fragment reuses the
        // list instead of loading again.
        if (mRootView == null) {
            // Missing arguments fall back to an empty bundle, which gives fid 0 and an empty stat
            // prefix.
            Bundle args = getBundleArguments() != null ? getBundleArguments() : new Bundle();
            fid = args.getInt("fid");
            statPrefix = args.getString("a1", "");
            mRootView = inflater.inflate(R.layout.forum_msg_list_page, container, false);
            SubToolBar toolBar = (SubToolBar) mRootView.findViewById(R.id.header_bar);
            toolBar.showBackButton();
            toolBar.setTitleText(getString(R.string.forum_msg_list_title));
            toolBar.setOptionTextRight(getString(R.string.clear_all_msg_list_dialog_clear));
            toolBar.setOptionTextRightVisible(true);
            toolBar.listener = new ForumMsgListTitleListener(this);
            stateView = (NGStateView) mRootView.findViewById(R.id.special_container);
            stateView.setErrorClickListener(new MsgListClickListener(this));
            listLayout = (PtrListView) mRootView.findViewById(R.id.msg_list);
            listLayout.setPtrHandler(new MsgListRefreshHandler(this));
            msgAdapter = new ForumMsgAdapter(getActivity());
            listLayout.setAdapter(msgAdapter);
            listLayout.loadMoreListView.setOnLoadMoreListener(new MsgListLoadMoreListener(this));
            listLayout.setOnScrollListener(new MsgListScrollListener(this));
            listLayout.loadMoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Object item = msgAdapter.getItem(position);
                    // Only ForumMsgListObj rows open a post; a click on any other kind of item
                    // does nothing.
                    if (item instanceof ForumMsgListObj) {
                        ForumMsgListObj msg = (ForumMsgListObj) item;
                        startFragment(PostsDetailFragment.class.getName(),
                                ForumPostHelper.BundleBuilder.threadPostBundle(msg.tid, msg.pid, 0));
                    }
                }
            });
            // The loading state stays until the first answer, when updateViewState or the error
            // path replaces it.
            stateView.applyState(NGStateView.ViewState.LOADING);
            reload();
        }
        return mRootView;
    }

    /** Loads the first page again. */
    void reload() {
        load(1);
    }

    void loadNextPage() {
        if (pageInfo != null && !requesting) {
            load(pageInfo.nextPage);
        }
    }

    private void load(int page) {
        // Set before sending so the guard in loadNextPage holds until a callback clears it; the
        // page size is fixed at 20.
        requesting = true;
        Request request = new Request(REQUEST_LIST);
        request.setRequestPath("/api/forum.msg.getForumMsgList");
        request.put("fid", fid);
        request.put("page", page);
        request.put("size", 20);
        NetworkDispatcher.getInstance().sendRequest(request, this);
    }

    /** Clears the message of the id, or all messages with id 0. */
    static void clearMessagesOfType(ForumMsgListFragment fragment, int id) {
        // Static and given the fragment explicitly. onRequestFinished ignores the clear answer,
        // and only a failure triggers a toast and a reload.
        Request request = new Request(REQUEST_CLEAR);
        request.setRequestPath("/api/forum.msg.clearMsg");
        request.put("id", id);
        NetworkDispatcher.getInstance().sendRequest(request, fragment);
        // For id 0 the local list is emptied and paging stops at once, without waiting for the
        // server.
        if (id == 0) {
            fragment.msgAdapter.items.clear();
            fragment.hasMoreData = false;
        }
    }

    boolean isRequesting() {
        return requesting;
    }

    void updateFooter() {
        listLayout.loadMoreListView.setLoadMoreEnabled(hasMoreData);
        listLayout.loadMoreListView.updateFooter();
    }

    void showNoMore() {
        listLayout.loadMoreListView.noMoreText = getString(R.string.forum_msg_list_no_more);
        listLayout.loadMoreListView.showNoMore = true;
        updateFooter();
    }

    void updateViewState() {
        // Chooses the empty state when the adapter has no rows, and the content state otherwise.
        stateView.applyState(msgAdapter.getCount() == 0 ? NGStateView.ViewState.EMPTY : NGStateView.ViewState.CONTENT);
    }

    @Override
    public void onRequestFinished(Request request, Bundle data) {
        // Clear answers change nothing here; requesting and the refresh indicator are only touched
        // by list requests.
        if (request.getRequestType() == REQUEST_CLEAR) {
            return;
        }
        requesting = false;
        listLayout.refreshComplete();
        // The class loader must be set before reading the parcelables, or the app's
        // ForumMsgListObj and PageInfo classes could not be unparceled.
        data.setClassLoader(ForumMsgListObj.class.getClassLoader());
        pageInfo = data.getParcelable("page");
        ArrayList<ForumMsgListObj> list = data.getParcelableArrayList("list");
        // Missing page info or page 1 (first load or pull-to-refresh) replaces the rows; later
        // pages append. For example, a currPage 2 answer keeps the 20 rows of page 1 and adds its
        // own after them.
        if (pageInfo == null || pageInfo.currPage <= 1) {
            msgAdapter.items.clear();
        }
        if (list != null) {
            msgAdapter.addItems(list);
        }
        hasMoreData = PageInfo.hasNext(pageInfo);
        msgAdapter.notifyDataSetChanged();
        updateFooter();
        updateViewState();
    }

    @Override
    public void onRequestError(Request request, Bundle data, int errorCode, int errorType, String message) {
        if (request.getRequestType() == REQUEST_CLEAR) {
            // A failed clear shows the server message and reloads page 1, so the list matches the
            // server again, including rows that clear-all removed locally.
            ToastUtil.showToast(message);
            reload();
            return;
        }
        requesting = false;
        listLayout.refreshComplete();
        // The error state appears only when there is nothing to show; a failed next-page load
        // keeps the rows already listed.
        if (msgAdapter.getCount() == 0) {
            stateView.applyState(NGStateView.ViewState.ERROR);
        }
    }

    @Override
    public void scrollToTop() {
        listLayout.loadMoreListView.setSelection(0);
    }
}
