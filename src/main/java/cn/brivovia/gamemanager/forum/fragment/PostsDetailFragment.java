/*
 * Shows one forum thread with its replies a page at a time, and carries the reply, favourite,
 * report, edit and moderator actions on it. onCreateView builds the list, header, footer and reply
 * bar once, then calls loadData, which sends a page request through NetworkDispatcher with this
 * fragment as listener. onRequestFinished routes each answer by its request type, and
 * onPostsLoaded merges thread info, URL list, page info and replies into the posts list that the
 * adapter reads directly. The fields loadingPage, firstPage, lastPage and reverseOrder decide
 * which answers are accepted and whether a page replaces or extends the list. Moderator and delete
 * actions go out through request objects whose callbacks come back to the matching methods here,
 * and a successful action reloads the page.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.gamemanager.forum.ForumBaseFragment;
import cn.brivovia.gamemanager.forum.adapter.MenuAdapter;
import cn.brivovia.gamemanager.forum.adapter.PostListAdapter;
import cn.brivovia.gamemanager.forum.helper.ForumPostHelper;
import cn.brivovia.gamemanager.forum.helper.SubmitHelper;
import cn.brivovia.gamemanager.forum.model.pojo.CheckPostResult;
import cn.brivovia.gamemanager.forum.model.pojo.Post;
import cn.brivovia.gamemanager.forum.model.pojo.PostsThread;
import cn.brivovia.gamemanager.forum.model.pojo.PostTag;
import cn.brivovia.gamemanager.forum.model.pojo.Submit;
import cn.brivovia.gamemanager.forum.model.pojo.ThreadInfo;
import cn.brivovia.gamemanager.forum.model.pojo.UrlList;
import cn.brivovia.gamemanager.forum.model.request.DeletePostRequest;
import cn.brivovia.gamemanager.forum.model.request.PostChecker;
import cn.brivovia.gamemanager.forum.model.request.ThreadOperationRequest;
import cn.brivovia.gamemanager.forum.view.ForumAuthorityManagerView;
import cn.brivovia.gamemanager.forum.view.PostsHeaderHolder;
import cn.brivovia.gamemanager.forum.view.widget.JumpPageDialog;
import cn.brivovia.gamemanager.forum.view.widget.VerifyCodeDialog;
import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.chat.emoticon.selector.EmoticonSelector;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.uilib.adapter.menu.logic.MenuConfig;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.InputMethodRelativeLayout;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.util.ToastUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

/**
 * A thread and its replies, a page at a time: pull down reloads, the footer button loads the next
 * page, the menu jumps to a page, reverses the order, favourites, reports, edits or deletes. A tap
 * on a floor opens the quick reply bar; moderators get the thread and floor actions.
 */
public class PostsDetailFragment extends ForumBaseFragment implements RequestManager.RequestFinishListener,
        MenuConfig.DeletePostsAction, MenuConfig.EditPostsAction, MenuConfig.FavoriteAction,
        MenuConfig.JumpPageAction, MenuConfig.JumpSortAction, MenuConfig.ReportAction, View.OnClickListener {
    /** Replies a page. */
    private static final int PAGE_SIZE = 20;
    /**
     * Request type codes. onRequestFinished switches on request.getRequestType() to tell the
     * answers of this fragment's own requests apart.
     */
    private static final int REQUEST_POSTS = 12001;
    private static final int REQUEST_DELETE_THREAD = 12010;
    private static final int REQUEST_FAVORITE = 12019;
    private static final int REQUEST_THREAD = 12027;
    /**
     * Static, so a single value is shared by every instance of the fragment and read through
     * isBackAllowed.
     */
    private static boolean backAllowed = true;

    /** The list of the page and the pull-down frame around it. */
    static final class PostsListView {
        /**
         * refreshComplete is called on it whenever a page load finishes or fails, which ends the
         * pull-down animation.
         */
        PtrFrameLayout ptrLayout;
        /**
         * Has one header (the thread header) and one footer. Every list position is turned into a
         * posts index by subtracting getHeaderViewsCount.
         */
        ListView listView;
    }

    /** A quick reply waiting to be sent. */
    static final class ReplyDraft {
        /**
         * fid and gameId are copied from threadInfo when replyTo opens the draft, and are 0 when
         * the forum is not known yet.
         */
        int fid;
        int gameId;
        int tid;
        int pid;
        /**
         * Set only when the reply is sent, with the quote prefix added when replyTarget is not
         * empty.
         */
        String content;
        String replyTarget;
    }

    // ---- arguments
    int tid;
    /**
     * Sent as "pid" with every page request. loadPosts replaces it and clearPostCache resets it to
     * 0.
     */
    int startPid;
    int fromType;
    /**
     * Starts as "" and onCreate maps a missing "a1" argument to "", so the header's statPrefix and
     * the jump dialog's "a1" never receive null.
     */
    String statSource = "";

    // ---- data
    ThreadInfo threadInfo;
    /**
     * The same list object is handed to the adapter, so every change here must be followed by
     * notifyDataSetChanged. It holds pages firstPage..lastPage in the order they arrived.
     */
    List<Post> posts = new ArrayList<Post>();
    UrlList urlList;
    PageInfo pageInfo;
    /**
     * Its captchaKey goes with each quick reply and into the full reply screen's bundle. When it
     * is null, no key is sent.
     */
    CheckPostResult checkPostResult;
    /**
     * Passed to the edit screen together with the thread that REQUEST_THREAD returns.
     */
    CheckPostResult editCheckResult;
    /**
     * Sent as "rsort" (1 when true). onPostsLoaded drops any answer whose rsort differs from the
     * current value.
     */
    boolean reverseOrder;
    /**
     * Set from the "isdel" value the favourite request was sent with, not from anything in the
     * answer.
     */
    boolean collected;
    /** Page a load is under way for, or 0. */
    private int loadingPage;
    /** Highest page loaded so far (the list holds pages firstPage..lastPage). */
    private int lastPage;
    /**
     * The page whose answer clears the list before adding its replies. onCreate clamps the "from"
     * argument to at least 1, so a value of 0 or -3 becomes page 1.
     */
    private int firstPage = 1;
    /**
     * Both flags are cleared when a page load finishes or fails.
     */
    boolean refreshing;
    boolean headerLoading;
    boolean floatHidden;
    boolean floatVisible = true;

    // ---- views
    SubToolBar toolBar;
    NGStateView stateView;
    PostsListView postsListView;
    PostsHeaderHolder headerHolder;
    PostListAdapter adapter;
    private TextView footerView;
    InputMethodRelativeLayout inputLayout;
    View bottomSendLayout;
    private EditText replyInput;
    EmoticonSelector emotionSelector;
    View keyboardPadding;
    int topOffset;
    View loadingView;
    int[] positionCache;
    LoadingDialog waitDialog;

    // ---- moderator menu
    MenuAdapter authorityAdapter;
    /**
     * The OK view of the duration menu. It is disabled when built, made clickable again after a
     * moderator action answers, and only dropped by dismissAuthorityPopup.
     */
    TextView authorityPopup;
    int ownerRole;

    /**
     * Null until replyTo opens a draft, and null again after a successful quick reply.
     */
    private ReplyDraft replyDraft;

    /**
     * Arguments are read once. Without a bundle, tid and startPid stay 0 and the load starts at
     * page 1.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getBundleArguments();
        if (args != null) {
            tid = args.getInt("tid");
            startPid = args.getInt("pid");
            // Example: "from" missing gives 1, "from" 4 gives 4, "from" 0 gives 1.
            firstPage = Math.max(1, args.getInt("from", 1));
            fromType = args.getInt("post_detail_where_open");
            String a1 = args.getString("a1");
            statSource = a1 == null ? "" : a1;
        }
    }

    /**
     * mRootView is kept across view recreation, so everything below runs only the first time.
     * Later calls go straight to super with the views, list and loaded data unchanged.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.forum_posts_detail_page, container, false);
            toolBar = (SubToolBar) findViewById(R.id.header_bar);
            toolBar.setTitleText(getString(R.string.forum_posts_detail_title));
            toolBar.listener = new TitleBarListener(this);
            stateView = (NGStateView) findViewById(R.id.special_container);
            // Registers the state view with the base class, so the later setViewState calls switch
            // between loading, empty, error and content.
            setStateView(stateView);
            // Tapping the error state goes to RetryLoadClickListener.
            stateView.setErrorClickListener(new RetryLoadClickListener(this));

            postsListView = new PostsListView();
            postsListView.ptrLayout = (PtrFrameLayout) findViewById(R.id.prtframelayout);
            postsListView.listView = (ListView) findViewById(R.id.list_view);
            // Pull-down gestures go to PullRefreshListener.
            postsListView.ptrLayout.setPtrHandler(new PullRefreshListener(this));

            headerHolder = new PostsHeaderHolder(getActivity(), postsListView.listView);
            headerHolder.showHeader = true;
            headerHolder.statPrefix = statSource;
            headerHolder.headerClickListener = new PostsDetailClickListener(this);
            headerHolder.contentLongClickListener = new PostLongClickListener(this);
            // The header is added before setAdapter, as older ListView versions require, and it
            // occupies position 0.
            postsListView.listView.addHeaderView(headerHolder.headerView);

            footerView = (TextView) inflater.inflate(R.layout.forum_posts_footer, postsListView.listView, false);
            footerView.setOnClickListener(new PullButtonClickListener(this));
            // The footer text reports the paging state: updateListFooter and loadNextPage set it.
            postsListView.listView.addFooterView(footerView);

            adapter = new PostListAdapter(getActivity());
            // Shares the fragment's list instead of copying it.
            adapter.posts = posts;
            adapter.itemClickListener = new PostsDetailClickListener(this);
            adapter.deleteClickListener = new DeletePostClickListener(this);
            adapter.banClickListener = new BanUserClickListener(this);
            postsListView.listView.setAdapter(adapter);
            // Long presses go to PostItemLongClickListener, which reads this fragment's posts and
            // list view.
            postsListView.listView.setOnItemLongClickListener(new PostItemLongClickListener(this));

            inputLayout = (InputMethodRelativeLayout) findViewById(R.id.input_layout);
            inputLayout.keyboardStateListener = new InputMethodListener(this);
            bottomSendLayout = findViewById(R.id.forum_reply_bar);
            replyInput = (EditText) findViewById(R.id.forum_reply_input);
            emotionSelector = (EmoticonSelector) findViewById(R.id.forum_reply_emotion);
            keyboardPadding = findViewById(R.id.forum_reply_keyboard_padding);
            findViewById(R.id.forum_reply_send).setOnClickListener(this);
            findViewById(R.id.forum_reply_full).setOnClickListener(this);

            // Only favourite, jump, sort and report are wired here. Delete and edit are set in
            // onPostsLoaded once the thread author is known.
            mMenuLogicInfo = new MenuConfig();
            mMenuLogicInfo.favoriteAction = this;
            mMenuLogicInfo.jumpPageAction = this;
            mMenuLogicInfo.jumpSortAction = this;
            mMenuLogicInfo.reportAction = this;
            setMenuList(new ArrayList());

            // Shows the loading state until the first answer arrives, then fetches the start page
            // together with the thread header.
            setViewState(NGStateView.ViewState.LOADING);
            loadData(firstPage, 1);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    // ------------------------------------------------------------------ loading

    /** Loads page from scratch (needThread 1 also fetches the thread header). */
    final void loadData(int page, int needThread) {
        // Clears the list and resets the range to an empty one starting at page. Example:
        // loadData(3, 0) sets firstPage 3 and lastPage 2, and the answer for page 3 raises
        // lastPage to 3.
        posts.clear();
        firstPage = page;
        lastPage = page - 1;
        requestThreadPage(page, needThread);
    }

    /** Asks for one page of replies; the answer arrives in onRequestFinished. */
    final void requestThreadPage(int page, int needThread) {
        // Records the page whose answer is awaited. A later call overwrites it, so the answer to
        // an earlier request no longer matches and is dropped.
        loadingPage = page;
        Request request = new Request(REQUEST_POSTS);
        request.setRequestPath("/api/forum.client.getPostList");
        request.put("tid", tid);
        request.put("pid", startPid);
        // The thread header is always requested while none has been received, whatever the caller
        // passed.
        request.put("needThread", threadInfo == null ? 1 : needThread);
        request.put("rsort", reverseOrder ? 1 : 0);
        request.put("page", page);
        request.put("size", PAGE_SIZE);
        // Asynchronous: the answer or error comes back to onRequestFinished or onRequestError.
        NetworkDispatcher.getInstance().sendRequest(request, this);
    }

    /** Runs a deferred load (LoadPostsTask): a page of the given order, keeping authorId's floor. */
    final void loadPosts(int page, int rsort, int pid, String message, int authorId, int needThread) {
        // rsort 1 means reverse order. A non-empty message is toasted before the reload starts.
        reverseOrder = rsort == 1;
        startPid = pid;
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(message);
        }
        loadData(page, needThread);
    }

    final boolean isPageLoading() {
        // 0 means no load is pending, because pages are numbered from 1.
        return loadingPage != 0;
    }

    final int getStartPage() {
        return 1;
    }

    /**
     * Drops the start floor so the server is no longer asked to position on it, then reloads the
     * start page with the thread header.
     */
    final void clearPostCache() {
        startPid = 0;
        loadData(getStartPage(), 1);
        loadingPage = getStartPage();
    }

    /** Forgets the load under way so that its answer is dropped. */
    final void cancelPendingLoad() {
        // With loadingPage 0, the pending answer's page can never match, so onPostsLoaded ignores
        // it.
        loadingPage = 0;
    }

    /**
     * Empties the list without requesting anything, so only the header and footer remain until the
     * next load.
     */
    final void resetPostCache() {
        posts.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets refreshing, which the next answer or error clears.
     */
    final void refreshFromStart() {
        refreshing = true;
        loadData(getStartPage(), 1);
    }

    final boolean isLastPage() {
        // True while no page info has arrived. Example: totalPage 5 and lastPage 5 gives true,
        // while lastPage 3 gives false.
        return pageInfo == null || lastPage >= pageInfo.totalPage;
    }

    final void loadNextPage() {
        // Ignored while any load is pending, so repeated taps do not send the same page twice. The
        // next page is appended because it differs from firstPage.
        if (!isPageLoading()) {
            requestThreadPage(lastPage + 1, 0);
            footerView.setText(R.string.forum_posts_loading);
        }
    }

    /** Shows whether more pages follow. */
    final void updateListFooter() {
        footerView.setText(isLastPage() ? R.string.forum_posts_no_more : R.string.forum_posts_load_more);
    }

    final void resetPageIndex() {
        postsListView.listView.setSelection(0);
    }

    final void refreshStateView() {
        // The empty state is shown only when there are neither replies nor thread info.
        setViewState(posts.isEmpty() && threadInfo == null ? NGStateView.ViewState.EMPTY : NGStateView.ViewState.CONTENT);
    }

    /** Floor number of the first reply on screen. */
    final int getCurrentFloor() {
        // Example with one header: a first visible position of 4 gives posts[3].floor. Position 0,
        // the header itself, gives index -1 and so floor 1.
        int index = postsListView.listView.getFirstVisiblePosition() - postsListView.listView.getHeaderViewsCount();
        return index >= 0 && index < posts.size() ? posts.get(index).floor : 1;
    }

    final int getGameId() {
        // Returns 0 until thread info with a forum has arrived.
        return threadInfo != null && threadInfo.forum != null ? threadInfo.forum.gameId : 0;
    }

    final void switchOrder() {
        // Flips the order in the adapter too, then reloads the start page without the thread
        // header. Answers still pending in the old order fail the rsort check.
        reverseOrder = !reverseOrder;
        adapter.reverseOrder = reverseOrder;
        loadData(getStartPage(), 0);
    }

    @Override
    public void scrollToTop() {
        if (postsListView != null) {
            postsListView.listView.setSelection(0);
        }
    }

    static boolean isBackAllowed() {
        return backAllowed;
    }

    @Override
    public void onRequestFinished(Request request, Bundle bundle) {
        // Answers that arrive after the fragment is detached are ignored, because getString and
        // the views need an attached fragment.
        if (!isAdded()) {
            return;
        }
        // Sets the app class loader so the custom Parcelables in the bundle can be unmarshalled.
        bundle.setClassLoader(ThreadInfo.class.getClassLoader());
        switch (request.getRequestType()) {
            case REQUEST_POSTS:
                onPostsLoaded(request, bundle);
                break;
            case REQUEST_DELETE_THREAD:
                dismissWaitDialog();
                onThreadDeleted(tid);
                break;
            case REQUEST_FAVORITE:
                // Example: a request sent with isdel 0 marks the thread collected, and one sent
                // with isdel 1 marks it not collected.
                collected = request.getInt("isdel") == 0;
                ToastUtil.showToast(collected ? R.string.forum_favorite_success : R.string.forum_favorite_cancelled);
                break;
            case REQUEST_THREAD:
                dismissWaitDialog();
                PostsThread thread = bundle.getParcelable("thread");
                // Opens the edit screen only when both the returned thread and the current thread
                // info are present.
                if (thread != null && threadInfo != null) {
                    Bundle args = ForumPostHelper.BundleBuilder.postCheckWithTidBundle(threadInfo.forum.fid,
                            threadInfo.forum.gameId, tid, editCheckResult);
                    args.putParcelable("thread", thread);
                    startFragment(ForumEditFragment.class.getName(), args);
                }
                break;
            default:
                break;
        }
    }

    private void onPostsLoaded(Request request, Bundle bundle) {
        // Drops stale answers. Example: page 2 is requested in ascending order, then the order is
        // switched. The answer carries rsort 0 while reverseOrder is true, so it is ignored.
        int page = request.getInt("page");
        if (page != loadingPage || request.getInt("rsort") != (reverseOrder ? 1 : 0)) {
            return;
        }
        loadingPage = 0;
        refreshing = false;
        headerLoading = false;
        postsListView.ptrLayout.refreshComplete();
        // Each part replaces the stored one only when the answer carries it. A page loaded with
        // needThread 0 keeps the earlier thread, URLs and page info.
        ThreadInfo info = bundle.getParcelable("thread");
        if (info != null) {
            threadInfo = info;
            headerHolder.threadInfo = info;
            adapter.threadInfo = info;
            adapter.threadAuthorId = info.thread.author;
            if (info.forum != null) {
                adapter.forumId = info.forum.fid;
            }
        }
        UrlList urls = bundle.getParcelable("urlList");
        if (urls != null) {
            urlList = urls;
            headerHolder.urlList = urls;
            adapter.urlList = urls;
        }
        PageInfo loadedPageInfo = bundle.getParcelable("page");
        if (loadedPageInfo != null) {
            pageInfo = loadedPageInfo;
            adapter.pageInfo = loadedPageInfo;
        }
        ArrayList<Post> list = bundle.getParcelableArrayList("postList");
        // Answers for firstPage replace the list and other pages are appended. Example: with
        // firstPage 1, page 1 clears the list and page 2 adds to it.
        if (page == firstPage) {
            posts.clear();
        }
        if (list != null) {
            posts.addAll(list);
        }
        // Uses max so that lastPage never moves backwards.
        lastPage = Math.max(lastPage, page);
        // The adapter receives the current time in seconds.
        adapter.currentTime = System.currentTimeMillis() / 1000;
        // Without any thread info the empty state is shown, even if replies arrived.
        if (threadInfo == null) {
            setViewState(NGStateView.ViewState.EMPTY);
            return;
        }
        headerHolder.bindData(false);
        headerHolder.setEmptyVisible(posts.isEmpty());
        bindAuthority();
        // Delete is offered only to the thread author and only while the thread has no replies.
        // Edit is offered to the author whatever the reply count.
        mMenuLogicInfo.deletePostsAction = isThreadAuthor() && threadInfo.thread.replies == 0 ? this : null;
        mMenuLogicInfo.editPostsAction = isThreadAuthor() ? this : null;
        adapter.notifyDataSetChanged();
        updateListFooter();
        setViewState(NGStateView.ViewState.CONTENT);
    }

    @Override
    public void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String message) {
        if (!isAdded()) {
            return;
        }
        dismissWaitDialog();
        if (request.getRequestType() == REQUEST_POSTS) {
            loadingPage = 0;
            refreshing = false;
            headerLoading = false;
            postsListView.ptrLayout.refreshComplete();
            if (threadInfo == null) {
                setViewState(NGStateView.ViewState.ERROR);
            } else {
                updateListFooter();
            }
        }
        ToastUtil.showToast(TextUtils.isEmpty(message) ? getString(R.string.forum_request_failed) : message);
    }

    // ------------------------------------------------------------------ identity and permissions

    final boolean isThreadAuthor() {
        // The current account is the author when its ucid equals the thread's author id. It is
        // false while thread info is missing.
        return threadInfo != null && threadInfo.thread != null && threadInfo.thread.author == AccountUtils.getUcid();
    }

    /** True when the user may not reply here now (not logged in asks for login; closed threads refuse). */
    final boolean isReplyForbidden() {
        // A logged-out user gets the login screen and the call reports forbidden. After a
        // successful login, OpenReplyAfterLogin reloads the start page with the thread header.
        if (!AccountUtils.isLoggedIn()) {
            login(new OpenReplyAfterLogin(), getString(R.string.login), "", "floatview", "tzxqy");
            return true;
        }
        // Only closed == 1 counts as closed. Any other value allows replies.
        if (threadInfo != null && threadInfo.thread != null && threadInfo.thread.closed == 1) {
            ToastUtil.showToast(R.string.forum_thread_closed);
            return true;
        }
        return false;
    }

    private final class OpenReplyAfterLogin implements LoginCallback {
        @Override
        public void onLoginSuccess() {
            loadData(getStartPage(), 1);
        }
    }

    // ------------------------------------------------------------------ replies

    /** Opens the quick reply bar for a floor (pid 0: the thread), naming the user replied to. */
    final void replyTo(int threadId, int pid, int replyUcid, String replyName, int commentId, int position) {
        // Each call replaces the previous draft. pid 0 targets the thread itself.
        replyDraft = new ReplyDraft();
        replyDraft.tid = threadId;
        replyDraft.pid = pid;
        replyDraft.fid = threadInfo != null && threadInfo.forum != null ? threadInfo.forum.fid : 0;
        replyDraft.gameId = getGameId();
        replyDraft.replyTarget = replyName;
        // The plain hint is used when no name is given. Otherwise the hint names the user being
        // replied to.
        replyInput.setHint(TextUtils.isEmpty(replyName) ? getString(R.string.forum_reply_hint)
                : getString(R.string.forum_reply_to_hint, replyName));
        bottomSendLayout.setVisibility(View.VISIBLE);
        replyInput.requestFocus();
        // Shows the bar and focuses the input before raising the keyboard on it.
        ToastUtil.showKeyboard(getActivity(), replyInput);
    }

    private void sendQuickReply(String captchaKey, String code) {
        // Sending without an open draft first opens one for the thread itself, with pid 0 and no
        // target.
        if (replyDraft == null) {
            replyTo(tid, 0, 0, null, 0, 0);
        }
        String text = replyInput.getText().toString().trim();
        // The trimmed text must have at least two characters. Example: " a " trims to "a", which
        // has length 1, so it is refused with a toast.
        if (text.length() < 2) {
            ToastUtil.showToast(R.string.forum_reply_too_short);
            return;
        }
        replyDraft.content = TextUtils.isEmpty(replyDraft.replyTarget) ? text
                : getString(R.string.forum_reply_quote, replyDraft.replyTarget) + text;
        Submit submit = new Submit();
        // The submit carries fid, gameId, tid, content and the captcha pair. Its result comes back
        // to QuickReplyCallback.
        submit.actionType = 2;
        submit.fid = replyDraft.fid;
        submit.gameId = replyDraft.gameId;
        submit.tid = replyDraft.tid;
        submit.content = replyDraft.content;
        submit.captchaKey = captchaKey;
        submit.verificationCode = code;
        showWaitDialog(R.string.forum_reply_sending, false);
        new SubmitHelper(getActivity(), submit, new QuickReplyCallback());
    }

    private final class QuickReplyCallback implements SubmitHelper.SubmitCallback<Object> {
        @Override
        public void onSuccess(Object data) {
            // On success the input is cleared, the bar and keyboard are hidden, and the draft is
            // dropped. The last page is then loaded without the thread header. A totalPage of 0
            // becomes page 1.
            dismissWaitDialog();
            replyInput.setText("");
            bottomSendLayout.setVisibility(View.GONE);
            ToastUtil.hideKeyboard(getActivity(), replyInput.getWindowToken());
            ToastUtil.showToast(R.string.forum_reply_success);
            replyDraft = null;
            if (pageInfo != null) {
                loadData(Math.max(1, pageInfo.totalPage), 0);
            }
        }

        @Override
        public void onError(String captchaKey) {
            dismissWaitDialog();
            // A captcha key in the error opens the verify dialog, and its answer re-sends the same
            // reply with the key and code. This can repeat as often as the server asks.
            if (!TextUtils.isEmpty(captchaKey) && getActivity() != null) {
                new VerifyCodeDialog(getActivity(), captchaKey, new VerifyCodeDialog.OnVerifyListener() {
                    @Override
                    public void onVerify(String key, String code) {
                        sendQuickReply(key, code);
                    }
                }).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.forum_reply_send) {
            // Sends with the stored captcha key, if any, and no code.
            sendQuickReply(checkPostResult != null ? checkPostResult.captchaKey : null, null);
        } else if (v.getId() == R.id.forum_reply_full && threadInfo != null && threadInfo.forum != null) {
            // The full reply screen is opened only when the forum is known. It receives the
            // draft's floor and the name being replied to, when a draft exists.
            Bundle args = ForumPostHelper.BundleBuilder.postCheckWithTidBundle(threadInfo.forum.fid, threadInfo.forum.gameId,
                    tid, checkPostResult);
            if (replyDraft != null) {
                args.putInt("pid", replyDraft.pid);
                args.putString("reply_name", replyDraft.replyTarget);
            }
            startFragment(ForumReplyFragment.class.getName(), args);
        }
    }

    /** Shows or hides the comments under a floor beyond the first few. */
    final void toggleComments(PostTag tag) {
        // tag.position indexes posts. Out-of-range positions are ignored, and the state toggles
        // between 0 and 1.
        if (tag.position >= 0 && tag.position < posts.size()) {
            Post post = posts.get(tag.position);
            post.commentExpandedState = post.commentExpandedState == 1 ? 0 : 1;
            adapter.notifyDataSetChanged();
        }
    }

    // ------------------------------------------------------------------ menu actions

    @Override
    public boolean isFavorite() {
        return collected;
    }

    final boolean isCollected() {
        return collected;
    }

    @Override
    public void addFavorite() {
        collect();
    }

    @Override
    public void removeFavorite() {
        cancelCollect();
    }

    final void collect() {
        // An isdel flag of 0 adds the favourite and 1 removes it. The answer sets collected from
        // that flag.
        sendFavorite(0);
    }

    final void cancelCollect() {
        sendFavorite(1);
    }

    private void sendFavorite(int cancel) {
        Request request = new Request(REQUEST_FAVORITE);
        request.setRequestPath("/api/forum.client.favThread");
        request.put("tid", tid);
        request.put("isdel", cancel);
        NetworkDispatcher.getInstance().sendRequest(request, this);
    }

    @Override
    public void jump() {
        // Does nothing before page info has arrived.
        if (pageInfo == null) {
            return;
        }
        Bundle args = new Bundle();
        // The total page count is at least 1. The current page shown is lastPage, the last page
        // loaded, not the page on screen.
        args.putInt(JumpPageDialog.KEY_TOTAL_PAGE_COUNT, Math.max(1, pageInfo.totalPage));
        args.putString(JumpPageDialog.KEY_CURRENT_PAGE_COUNT, String.valueOf(lastPage));
        args.putString(JumpPageDialog.KEY_CURRENT_PAGE_TEXT, getString(R.string.forum_jump_current, lastPage, pageInfo.totalPage));
        args.putString("a1", statSource);
        new JumpPageDialog(getActivity(), args, new IResultListener() {
            @Override
            public void onResult(Bundle result) {
                int page = result.getInt(JumpPageDialog.KEY_PAGE_NUM, 0);
                // Only positive page numbers are accepted, and they reload from that page without
                // the thread header.
                if (page > 0) {
                    loadData(page, 0);
                }
            }
        }).show();
    }

    @Override
    public boolean isReversed() {
        return reverseOrder;
    }

    @Override
    public void sortAscending() {
        // Both sort actions reload only when the requested order differs from the current one.
        if (reverseOrder) {
            switchOrder();
        }
    }

    @Override
    public void sortDescending() {
        if (!reverseOrder) {
            switchOrder();
        }
    }

    @Override
    public void report() {
        // The report dialog (ReportController) reads what is reported as a game id, name and
        // version: a thread goes as its game, subject and tid.
        org.json.JSONObject report = new org.json.JSONObject();
        // The thread is sent as game id, subject (or "" when unknown) and tid, nested under
        // "jsonObj".
        try {
            report.put("jsonObj", new org.json.JSONObject().put("gameid", getGameId()).put("gamename",
                    threadInfo != null && threadInfo.thread != null ? threadInfo.thread.subject : "").put("gameversion", tid));
        } catch (org.json.JSONException e) {
            // plain values always go in
        }
        Bundle args = new Bundle();
        args.putString("jsonObject", report.toString());
        // The report dialog is shown through a message, which carries the JSON as a string.
        sendMessage("show_report_dialog", args);
    }

    @Override
    public void edit() {
        // Needs the forum ids. PostPermissionListener receives the answer of the permission check
        // for this tid.
        if (threadInfo == null || threadInfo.forum == null) {
            return;
        }
        showWaitDialog(R.string.forum_loading, true);
        PostChecker checker = new PostChecker(new PostPermissionListener(this, tid));
        checker.setForumIds(threadInfo.forum.fid, threadInfo.forum.gameId, tid);
        checker.checkPost();
    }

    @Override
    public void deletePosts() {
        // The positive button is cancel and the negative one confirms. On confirm,
        // ConfirmDeleteListener gets the DeleteThreadTask built with the tid and the current
        // floor.
        MessageBoxDialog dialog = new MessageBoxDialog(getActivity());
        dialog.setTitleText(getString(R.string.forum_auth_delete));
        dialog.setMessageHtml(getString(R.string.forum_auth_delete_tip1));
        dialog.setPositiveText(getString(R.string.cancel));
        dialog.setNegativeText(getString(R.string.sure));
        dialog.callback = new ConfirmDeleteListener(this, new DeleteThreadTask(this, tid, getCurrentFloor()));
        dialog.showWithOptions(true, false);
    }

    // ------------------------------------------------------------------ deleting

    /** Asks before deleting the user's own floor at list index. */
    final void confirmDeleteReply(int index, int position) {
        // Indexes outside posts are ignored without showing a dialog.
        if (index < 0 || index >= posts.size()) {
            return;
        }
        final Post post = posts.get(index);
        MessageBoxDialog dialog = new MessageBoxDialog(getActivity());
        dialog.setTitleText(getString(R.string.delete));
        dialog.setMessageHtml(getString(R.string.forum_auth_delete_tip3));
        dialog.setPositiveText(getString(R.string.cancel));
        dialog.setNegativeText(getString(R.string.sure));
        // The post is captured when the dialog opens, so a confirm deletes that floor by its pid.
        dialog.callback = new ConfirmDeleteListener(this, new Runnable() {
            @Override
            public void run() {
                delete(false, tid, post.pid, post.authorName);
            }
        });
        dialog.showWithOptions(true, false);
    }

    /** Deletes the thread or a floor as moderator (DeletePostRequest). */
    final void delete(boolean isThread, int threadId, int pid, String authorName) {
        // The forum id is 0 when it is unknown. A thread delete uses the constructor without a
        // pid.
        int fid = threadInfo != null && threadInfo.forum != null ? threadInfo.forum.fid : 0;
        DeletePostRequest request = isThread ? new DeletePostRequest(AccountUtils.getUcid(), threadId, fid)
                : new DeletePostRequest(AccountUtils.getUcid(), threadId, fid, pid);
        // The callback receives this fragment, the thread flag, the thread id and the pid.
        request.execute(new DeleteRequestCallback(this, isThread, threadId, pid));
    }

    final void onThreadDeleted(int threadId) {
        dismissWaitDialog();
        Bundle args = new Bundle();
        args.putInt("tid", threadId);
        // Announces the deleted tid, then leaves this screen.
        sendNotification("forum_thread_deleted", args);
        onBackPressed();
    }

    final void onPostDeleted(int pid) {
        dismissWaitDialog();
        // Removes only the first reply with that pid and does no reload, so the other floors keep
        // their place.
        for (int i = 0; i < posts.size(); i++) {
            if (posts.get(i).pid == pid) {
                posts.remove(i);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    final void onDeleteFailed(boolean isThread) {
        dismissWaitDialog();
        ToastUtil.showToast(isThread ? R.string.forum_auth_delete_thread_fail : R.string.forum_auth_delete_post_fail);
    }

    // ------------------------------------------------------------------ moderator actions

    private void bindAuthority() {
        // The current user is a moderator when the forum's starUcid is non-zero and equals the
        // user's ucid. A starUcid of 0 means nobody has moderator rights.
        boolean moderator = threadInfo.forum != null && threadInfo.forum.starUcid != 0
                && AccountUtils.getUcid() == threadInfo.forum.starUcid;
        headerHolder.setAuthorityVisible(moderator);
        adapter.manageMode = moderator;
        if (moderator) {
            List<ForumAuthorityManagerView.AuthorityItem> items = new ArrayList<ForumAuthorityManagerView.AuthorityItem>();
            // The five items start checked from the thread's state: closed == 1, displayOrder > 0
            // and digest == 1. Delete and ban always start unchecked.
            items.add(new ForumAuthorityManagerView.AuthorityItem(ForumAuthorityManagerView.CLOSE, threadInfo.thread.closed == 1));
            items.add(new ForumAuthorityManagerView.AuthorityItem(ForumAuthorityManagerView.DELETE, false));
            items.add(new ForumAuthorityManagerView.AuthorityItem(ForumAuthorityManagerView.BAN, false));
            items.add(new ForumAuthorityManagerView.AuthorityItem(ForumAuthorityManagerView.STICK, threadInfo.thread.displayOrder > 0));
            items.add(new ForumAuthorityManagerView.AuthorityItem(ForumAuthorityManagerView.DIGEST, threadInfo.thread.digest == 1));
            headerHolder.authorityManagerView.setItems(items, new AuthorityManageListener(this));
        }
    }

    /**
     * Sends a moderator action on the thread: type 0 close, 2 ban user, 3 stick, 4 digest; cancel 1
     * undoes it; expire is the end time in seconds (0 for ever).
     */
    final void requestManageThread(int type, int cancel, int expire, boolean isThread, int targetUcid) {
        ThreadOperationRequest request;
        int ucid = AccountUtils.getUcid();
        // Type 1, delete, is handled by showManageConfirmDialog and not here. It and every other
        // unlisted type return without sending anything or showing the wait dialog.
        switch (type) {
            case 0:
                request = new ThreadOperationRequest(tid, ucid, cancel, 2);
                break;
            case 2:
                int fid = threadInfo != null && threadInfo.forum != null ? threadInfo.forum.fid : 0;
                request = new ThreadOperationRequest(tid, ucid, fid, cancel, expire, targetUcid, 0);
                break;
            case 3:
                request = new ThreadOperationRequest(tid, ucid, cancel, expire, 0);
                break;
            case 4:
                request = new ThreadOperationRequest(tid, ucid, cancel, expire, 1);
                break;
            default:
                return;
        }
        // The wait dialog appears only once a request has been built.
        showWaitDialog(R.string.forum_loading, true);
        request.execute(new ThreadRequestCallback(this, tid, targetUcid, isThread, type));
    }

    /** Answer of a moderator action (floor is the action type). */
    final void onThreadActionResult(int threadId, int postId, boolean success, boolean isThread, int type) {
        dismissWaitDialog();
        // The duration menu's OK button becomes clickable again after any result.
        if (authorityPopup != null) {
            authorityPopup.setClickable(true);
        }
        ToastUtil.showToast(success ? R.string.forum_manage_success : R.string.forum_manage_fail);
        if (success) {
            // A success reloads from firstPage with the thread header, so bindAuthority rebuilds
            // the items from the new state.
            loadData(firstPage, 1);
        }
    }

    /** The duration menu of a moderator action; OK goes to submitPostAction. */
    final void showManageConfirmDialog(String title, int type, boolean withTime, int targetUcid) {
        // Type 1 deletes the whole thread at once, with no duration menu. Every other type goes to
        // the menu, with withTime passed on as showBanDialog's isThread.
        if (type == 1) {
            delete(true, tid, 0, null);
            return;
        }
        showBanDialog(title, type, withTime, targetUcid);
    }

    /** A menu of durations for a ban, stick or digest of type on targetUcid. */
    final void showBanDialog(String title, int type, boolean isThread, int targetUcid) {
        authorityAdapter = new MenuAdapter(getActivity());
        // Type 2, ban, lists the ban durations and every other type lists the time durations.
        authorityAdapter.items = MenuAdapter.buildMenuItems(getResources().getStringArray(
                type == 2 ? R.array.forum_authority_management_ban_item : R.array.forum_authority_management_time));
        authorityPopup = ForumPostHelper.buildForumMenuDialog(getActivity(), title, authorityAdapter,
                new ForumMenuActionListener(this, type, isThread, targetUcid), new MenuItemSelectListener(this), true);
        if (authorityPopup != null) {
            // The OK view stores the action type in its tag and starts disabled.
            authorityPopup.setTag(type);
            authorityPopup.setEnabled(false);
        }
    }

    /** OK of the duration menu: type, cancel flag, end time, whether on the thread, target user. */
    final void submitPostAction(int type, int cancel, int expire, boolean isThread, int targetUcid) {
        requestManageThread(type, cancel, expire, isThread, targetUcid);
    }

    final void dismissAuthorityPopup() {
        // Only drops the reference; the menu itself is not closed here.
        authorityPopup = null;
    }

    @Override
    public void onDestroy() {
        // The header holder is released before the base class is destroyed.
        if (headerHolder != null) {
            headerHolder.release();
        }
        super.onDestroy();
    }
}
