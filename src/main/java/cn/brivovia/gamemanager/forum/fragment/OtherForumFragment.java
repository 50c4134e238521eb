/*
 * Shows one forum on its own page: a header with the forum's name and icon over a background
 * image, and the forum's threads in a NativeForum list below. onCreateView reads the forum id,
 * builds the toolbar, menu and list, then starts the first load through OtherForumRefreshListener,
 * the same listener the list's error view uses to retry. onRequestFinished fills the header from
 * the forum info and then loads the thread list, and onRequestError loads the list as well, so a
 * failed info request still shows the threads.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.gamemanager.forum.ForumBaseFragment;
import cn.brivovia.gamemanager.forum.model.pojo.ForumInfo;
import cn.brivovia.gamemanager.forum.view.NativeForum;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.imageloader.ImageLoader;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.uilib.adapter.menu.logic.MenuConfig;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.util.ToastUtil;

import org.json.JSONObject;

import jiuyou.lt.R;

/**
 * A forum that belongs to no game page (opened with "h5Params" holding its "fid"): its header
 * with name and icon over the background, and its threads in a NativeForum.
 */
public class OtherForumFragment extends ForumBaseFragment implements RequestManager.RequestListener {

    SubToolBar toolBar;
    NativeForum forumListView;
    NGImageView backgroundImageView;
    ImageLoader.DisplayOptions displayOptions = new ImageLoader.DisplayOptions();
    /** The forum's id. */
    int ucid;
    private TextView nameView;

    /** The forum's name, icon and counts (ForumInfoOperation). */
    static Request createOtherForumRequest(int fid) {
        Request request = new Request(12023);
        request.setRequestPath("/api/forum.client.getForumInfo");
        request.put("fid", fid);
        return request;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            Bundle args = getBundleArguments() != null ? getBundleArguments() : new Bundle();
            // When "h5Params" parses, its "fid" wins even if the arguments also hold "fid", and
            // optInt gives 0 when the JSON lacks it; only when it does not parse is the plain
            // "fid" argument read.
            JSONObject params = ToastUtil.parseJson(args.getString("h5Params"));
            ucid = params != null ? params.optInt("fid") : args.getInt("fid");
            mRootView = inflater.inflate(R.layout.forum_other_forum_page, container, false);
            toolBar = (SubToolBar) mRootView.findViewById(R.id.header_bar);
            toolBar.showBackButton();
            toolBar.setMoreButtonVisible(true);
            toolBar.listener = new OtherForumTitleListener(this);
            mMenuLogicInfo = new MenuConfig();
            mMenuLogicInfo.myThreadAction = new MenuConfig.OpenAction() {
                @Override
                public void open() {
                    // My Threads from the menu goes through login first, with
                    // OpenMyThreadsListener as the listener handed to it.
                    login(new OpenMyThreadsListener(OtherForumFragment.this), null, null, null, "bksy_all");
                }
            };
            backgroundImageView = (NGImageView) mRootView.findViewById(R.id.forum_bg);
            nameView = (TextView) mRootView.findViewById(R.id.forum_name);
            forumListView = new NativeForum(getActivity());
            // Environment and stat prefix are set before initView, which the next two lines rely
            // on for forumList and stateView.
            forumListView.setEnvironment(Framework.getInstance().getNavigator());
            forumListView.setStatPrefix("");
            forumListView.initView();
            forumListView.forumList.setOnScrollListener(new OtherForumScrollListener(this));
            forumListView.stateView.setErrorClickListener(new OtherForumRefreshListener(this));
            ((ViewGroup) mRootView.findViewById(R.id.forum_container)).addView(forumListView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The first load runs the same click action as a retry, so both start the same way.
            new OtherForumRefreshListener(this).onClick(null);
        }
        return mRootView;
    }

    /** Fades the title bar in as the header scrolls away (0 shown header .. 1 gone). */
    void setHeaderAlpha(float alpha) {
        // Out-of-range values are clamped: 1.4 gives a fully opaque 1 and -0.2 gives 0.
        toolBar.backgroundLayer.setAlpha(Math.min(1f, Math.max(0f, alpha)));
    }

    @Override
    public void onRequestFinished(Request request, Bundle data) {
        // Needed so the bundle can rebuild the app's ForumInfo type before it is read.
        data.setClassLoader(ForumInfo.class.getClassLoader());
        ForumInfo info = data.getParcelable("forum_info_result");
        if (info != null) {
            toolBar.setTitleText(info.forumName);
            nameView.setText(info.forumName);
            // With no icon the background image is left unchanged, while the names are still set.
            if (!TextUtils.isEmpty(info.icon)) {
                backgroundImageView.displayImageWithListener(info.icon, displayOptions, new ForumBackgroundLoadListener(this));
            }
        }
        forumListView.loadData();
    }

    @Override
    public void onRequestError(Request request, Bundle data, int errorCode, int errorType, String message) {
        forumListView.loadData();
    }

    @Override
    public void scrollToTop() {
        forumListView.scrollToTop();
    }
}
