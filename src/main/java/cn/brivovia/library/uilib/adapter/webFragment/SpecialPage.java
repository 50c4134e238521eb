/*
 * Shows one web page with pull-to-refresh, a toolbar with a more button, sharing and favorite
 * state. onCreateView creates and binds the web view, picks a loading or content state from the
 * "no_loading" flag in h5Params and dispatches the "url" argument. Favorite details arrive through
 * the registered favorite-info notification, which onNotify parses into favoriteBookmark and
 * checks with BookmarkChecker. The page sets first-page visibility when its view is built and
 * clears it on destroy.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.brivovia.gamemanager.game.localdata.BookmarkChecker;
import cn.brivovia.gamemanager.game.localdata.BookmarkItem;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.BrowserStateView;
import cn.brivovia.library.stat.StatSender;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.adapter.menu.logic.MenuConfig;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.library.util.UiUtils;
import cn.brivovia.share.core.ShareHelper;

import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jiuyou.lt.R;

import org.json.JSONObject;

/**
 * 特殊页面模块
 *
 */
public class SpecialPage extends SingleWebPageFragment implements View.OnClickListener {



    /**
     * Set from BookmarkChecker for favoriteBookmark.url each time the favorite-info notification
     * parses successfully.
     */
    private boolean favorited = false;

    /**
     * Bookmark parsed from the last favorite-info notification; stays null until one parses.
     */
    private BookmarkItem favoriteBookmark;

    // 默认地址
    String defaultUrl;

    /**
     * URL from the "url" argument that onCreateView dispatches; when the argument is absent it is
     * null and nothing is dispatched.
     */
    private String currentUrl = ""; // 当前加载地址

    @Override
    public void onStop() {
        super.onStop();
        // Drops the pull-to-refresh layout's drawing cache in addition to the web view's, which
        // the base onStop handles.
        if (refreshLayout != null) {
            refreshLayout.destroyDrawingCache();
        }
    }

    @Override
    public void onDestroy() {
        ToastUtil.cancelToast();
        // A null webView makes this call throw; the exception is logged and destruction continues.
        try {
            ToastUtil.hideSoftInput(webView.getContext(), webView.getWindowToken());
        } catch (Exception e) {
            StatLogger.error(e);
        }
        // Clears the first-page flag set at the end of onCreateView, only when a web view exists.
        if (webView != null) {
            setFirstPageVisible(false);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnShare:

                // The share stat is sent before ShareHelper.share runs, using the current
                // mShareParams.
                StatSender.sendShareStat(mShareParams);

                ShareHelper.share(getActivity(), mShareParams);
                break;
            default:
                break;
        }
    }

    @Override
    protected final void registerNotifications() {
        super.registerNotifications();
        // The same name is removed in unregisterNotifications; the two methods must stay in step.
        registerNotification("base_biz_webview_event_set_favorite_info", this);
    }

    @Override
    protected final void unregisterNotifications() {
        super.unregisterNotifications();
        unregisterNotification("base_biz_webview_event_set_favorite_info", this);
    }

    @Override
    public void onNotify(Notification2 notification) {
        String notificationName = notification.id;
        if ("base_biz_webview_event_set_favorite_info".equals(notificationName)) {
            try {
                String json = notification.bundle.getString("json_value");
                // The page becomes the menu's favorite action even when no bookmark is parsed;
                // favorited is refreshed only for a non-null bookmark, and invalid JSON is logged
                // and leaves both fields as they were.
                favoriteBookmark = BrivoViaClientJSBridge.getFavoriteParameter(new JSONObject(json));
                mMenuLogicInfo.favoriteAction = this;
                if (favoriteBookmark != null) {
                    favorited = BookmarkChecker.isBookmarked(favoriteBookmark.url);
                }
            } catch (Exception e) {
                StatLogger.error(e);
            }
        } else {
            super.onNotify(notification);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.main_special_page, container, false);

            webView = new BrowserStateView(getActivity());
            webView.requestFocusFromTouch();
            SpecialPageWebViewClient webViewClient = new SpecialPageWebViewClient(this);
            webView.setWebViewClient(webViewClient);
            webView.setChromeClient(new SpecialPageTitleClient());
            bindWebView(webView);

            ViewGroup view = (ViewGroup) findViewById(R.id.layout_container);
            view.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            String options = getBundleArguments().getString("h5Params");
            // "default_url" wins; when it is empty, defaultUrl falls back to the "url" argument.
            defaultUrl = getBundleArguments().getString("default_url");
            if (TextUtils.isEmpty(defaultUrl)) {
                defaultUrl = getBundleArguments().getString("url");
            }

            // no_loading is read only from a non-empty h5Params: {"no_loading":true} shows the
            // content state at once, anything else shows the loading state.
            boolean errItem = !TextUtils.isEmpty(options) ? ToastUtil.parseJson(options).optBoolean("no_loading")
                    : false;
            if (!errItem) {
                webView.showState(NGStateView.ViewState.LOADING);
            } else {
                webView.showState(NGStateView.ViewState.CONTENT);
            }

            // 下拉刷新页面
            refreshLayout = (PtrFrameLayout) findViewById(R.id.ptr_layout);
            refreshLayout.setPtrHandler(new SpecialPageRefreshHandler(this));

            // 标题栏
            toolBar = (SubToolBar) findViewById(R.id.header_bar);
            toolBar.listener = new SpecialPageToolbarListener(this);
            toolBar.setMoreButtonVisible(true);

            UiUtils.applyToolBarOptions(getBundleArguments(), toolBar);

            // A new menu config is created here; onNotify later stores this page in it as the
            // favorite action.
            mMenuLogicInfo = new MenuConfig();

            // The cast needs the pull-to-refresh layout to sit in a LinearLayout; its bottom
            // margin is set to 0.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) refreshLayout.getLayoutParams();
            layoutParams.bottomMargin = 0;
            currentUrl = getBundleArguments().getString("url");
            if (currentUrl != null) {
                webView.dispatchJsEvent(currentUrl, null);
            }

            setFirstPageVisible(true);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void share() {
        // Shares only while the fragment is added; the stat is sent before setStatAction changes
        // the share parameters.
        if (isAdded()) {
            StatSender.sendShareStat(mShareParams);
            mShareParams.setStatAction("share_stat_action_im_friend", "btn_myfrishare`ghzy_fxtc``");
            ShareHelper.share(getActivity(), mShareParams);
        }
    }

    @Override
    public void onBackPressed() {
        // The local bundle is set as the result before the base back handling runs.
        setResultBundle(getLocalBundle());
        super.onBackPressed();
    }

    final class SpecialPageTitleClient extends WebChromeClient {

        private final Pattern titlePattern = Pattern.compile("^([^ _-]*)");

        @Override
        public final void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Trims the title to its first word as RemotePage does, so "Event_Page" shows "Event",
            // while "Not Found" is shown whole.
            if (title != null) {
                Matcher matched = titlePattern.matcher(title);
                if ("Not Found".equals(title) || !matched.find()) {
                    toolBar.setTitleText(Html.fromHtml(title));
                } else {
                    toolBar.setTitleText(Html.fromHtml(matched.group(1)));
                }
            }
        }
    }
}
