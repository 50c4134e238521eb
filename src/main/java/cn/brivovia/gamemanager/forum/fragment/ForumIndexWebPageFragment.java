package cn.brivovia.gamemanager.forum.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.activity.HomeActivity;
import cn.brivovia.gamemanager.activity.QuitHelper;
import cn.brivovia.gamemanager.settings.util.SettingsCleaner;
import cn.brivovia.gamemanager.startup.init.flow.StartupStats;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.component.browser.BrowserStateView;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.uilib.adapter.menu.MorePopupMenu;
import cn.brivovia.library.uilib.adapter.menu.logic.MenuConfig;
import cn.brivovia.library.uilib.adapter.webFragment.SingleWebPageFragment;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.PageRouter;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.share.core.ShareHelper;

import in.srain.cube.views.ptr.PtrFrameLayout;

import jiuyou.lt.R;

import org.json.JSONException;
import org.json.JSONObject;

@StatTag(value = "游戏论坛首页")
public class ForumIndexWebPageFragment extends SingleWebPageFragment
    implements
    View.OnClickListener,
    MenuConfig.MessageAction,
    MenuConfig.OpenAction {

    private boolean initialized = false;

    private String url = "";

    public static Bundle createArguments() {
        Bundle data = new Bundle();
        data.putString(
            "url",
            PageRouter.getHtmlUrl(BrivoViaClientApplication.getInstance()) + "/forum.html?pageType=forum_index&a1=fx_all"
        );
        return data;
    }

    /** The forum index is the home page: it opens in HomeActivity (see finishToHome). */
    @Override
    public Class getHostActivity() {
        return HomeActivity.class;
    }

    @Override
    public void onStop() {
        super.onStop();

        if (refreshLayout != null) {
            refreshLayout.destroyDrawingCache();
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (webView != null) {
                webView.enableLoadingAnimation();
                webView.onRetry();
            }
        } catch (Exception e) {
            StatLogger.error(e);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                default:
                    break;
            }
        } catch (Exception e) {
            StatLogger.warn(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {

            mRootView = inflater.inflate(R.layout.forum_index_page, null);

            mMenuLogicInfo = new MenuConfig();
            StatInfo statInfo = new StatInfo();
            statInfo.a1 = "tzdt_all";
            mMenuLogicInfo.statInfo = statInfo;
            mMenuLogicInfo.messageAction = this;
            mMenuLogicInfo.myThreadAction = this;

            toolBar = (SubToolBar) findViewById(R.id.header_bar);
            toolBar.setTitleText(mApp.getString(R.string.main_page_forum));
            toolBar.listener = new ForumIndexClickListener(this);
            toolBar.titleView.setGravity(Gravity.CENTER);
            toolBar.backButton.setVisibility(View.INVISIBLE);
            toolBar.setImMessageVisible(false);
            toolBar.setMoreButtonVisible(true);
            toolBar.imRefer = "fx_bbs";


            // 初始化Web界面
            webView = new BrowserStateView(getActivity());
            bindWebView(webView);
            webView.setUcClient(new WebPageClient(this));
            ViewGroup specialContainer = (ViewGroup) findViewById(R.id.special_container);
            specialContainer.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            webView.setErrorClickListener(new ReloadClickListener(this));

            refreshLayout = (PtrFrameLayout) findViewById(R.id.ptr_layout);
            refreshLayout.setPtrHandler(new PullRefreshHandler(this));

            Bundle bundle = getBundleArguments();
            url = bundle.getString("url");
            canLoadMore();

            if (StartupStats.enabled) {
                StartupStats.enabled = false;
                String initTag = String.format("[\"init_home`%d``=1\"]", System.currentTimeMillis() - BrivoViaClientApplication.startTime);
                StatAggregator.getInstance().sendStatsRequest(initTag, null);
            }
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    final void canLoadMore() {


        JSONObject jsonObject = new JSONObject();
        try {
            if (ShareHelper.getStarRankFlower() >= 0) {
                jsonObject.put("messageCount", ShareHelper.getStarRankFlower());
                url = AppUtils.mergeUrlParams(jsonObject, url, true, false);
            }
        } catch (JSONException e) {
            StatLogger.error(e);
        }

        webView.dispatchJsEvent(url, null);

    }

    @Override
    public final void open(MenuConfig menuConfig) {
        MorePopupMenu.openForumMessagesDefault(menuConfig);
    }

    @Override
    public final void open() {
        login(new OpenMyThreadsCallback(this), mApp.getString(R.string.login), "", "floatview", "");
    }

    @Override
    public void onResume() {
        super.onResume();

        StartupStats.getInstance().scheduleReport();
    }

    boolean exitPending = false;
    @Override
    public boolean goBack() {
        if (exitPending) {
            exitPending = false;
            Framework.getInstance().getNavigator().sendNotification(Notification2.create("base_biz_exit"));
            SettingsCleaner.clean();
            QuitHelper.quitActivity(getActivity());
        } else {
            ToastUtil.showToast(R.string.exit_toast);
            exitPending = true;
            TaskExecutor.scheduleDelayed(3000L, new ForumIndexRefreshTask(this));
        }
        return true;
    }
}
