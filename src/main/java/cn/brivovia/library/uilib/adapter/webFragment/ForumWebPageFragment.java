/*
 * Shows a forum web page in a fragment. On first view creation it inflates the layout, builds a
 * BrowserStateView with a page client, a progress client and a download listener, and sets up the
 * toolbar from the "header_action" argument. It then derives share parameters from the "shareInfo"
 * query of the "url" argument and loads that url through broadcastGuildSpoke. Page callbacks write
 * shared fields: loadError, the Referer in extraHeaders, first-load history clearing and
 * popOnResume. The toolbar's checked toggle stores or removes the current url through BookmarkDao,
 * and menu callbacks refresh, share or open the page in an external browser.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.localdata.BookmarkDao;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.hybird.link.scheme.LinkDispatcher;
import cn.brivovia.hybird.link.scheme.LinkScheme;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.library.component.browser.BridgeMessage;
import cn.brivovia.library.component.browser.BrowserStateView;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.stat.StatSender;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.db.InstanceCache;
import cn.brivovia.library.uilib.adapter.menu.MenuItemData;
import cn.brivovia.library.uilib.adapter.menu.logic.MenuConfig;
import cn.brivovia.library.uilib.adapter.menu.action.OnBrowserActionListener;
import cn.brivovia.library.uilib.adapter.menu.action.OnRefreshListener;
import cn.brivovia.library.uilib.adapter.menu.action.OnShareListener;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.PageRouter;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.share.core.ShareHelper;
import cn.brivovia.share.core.ShareParameter;

import com.uc.webview.export.DownloadListener;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jiuyou.lt.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ForumWebPageFragment extends SingleWebPageFragment implements CompoundButton.OnCheckedChangeListener, OnRefreshListener, OnShareListener, OnBrowserActionListener, MenuConfig.BrowserAction {
    /**
     * Set to true by PageClient.onPageStarted as soon as any page begins loading.
     */
    boolean pageStarted = false;

    /**
     * Assigned in onCreateView and dereferenced by onCheckedChanged, so the bookmark toggle must
     * not act before the view has been built.
     */
    private BookmarkDao bookmarkStore;
    /**
     * Rebuilt on each onPageFinished to hold a Referer for the finished page, then sent with
     * anchor navigations in shouldOverrideUrlLoading.
     */
    private Map<String, String> extraHeaders = new HashMap<>();
    /**
     * Reset to false in onCreateView; the first onPageFinished sets it and clears history, so back
     * navigation cannot reach pages from before that first finished load.
     */
    private boolean hasLoadWebView;
    /**
     * When non-null, onPageFinished uses it to look up a title by webView.getName(), and that
     * title overrides any title set earlier.
     */
    private Map<String, String> titleByUrl;
    /**
     * Set by PageClient.onReceivedError and cleared by onRefresh; onPageFinished reads it to
     * choose the state view.
     */
    private boolean loadError = false;
    /**
     * Read from the "bool" argument; when true, a link handled outside the page on the first page
     * does not pop this fragment.
     */
    private boolean boolArg = false;
    /**
     * Set by shouldOverrideUrlLoading when LinkDispatcher takes a link while no history exists;
     * onResume then pops the fragment.
     */
    private boolean popOnResume = false;

    /**
     * 顶部按钮类型, 1为创建群
     */
    int headerAction = 0;

    /** The text button at the right of the toolbar (header action 1: create a group). */
    final void menuOptRight() {
        handleHeaderAction(this);
    }

    /**
     * Runs the header action for the given fragment. For action 1 it parses the "url" argument and
     * has ChatController ensure a login before it runs ForumWebPageCreateGroupRunnable with that
     * fragment and uri; any other value does nothing.
     */
    static void handleHeaderAction(ForumWebPageFragment fragment) {
        switch (fragment.headerAction) {
            case 1:
                Uri uri = Uri.parse(fragment.getBundleArguments().getString("url"));
                ChatController.getInstance(BrivoViaClientApplication.getInstance())
                        .ensureLoggedIn(new ForumWebPageCreateGroupRunnable(fragment, uri), null);
                break;
            default:
                break;
        }
    }

    /**
     * Adds a subscription to the no-image-mode toggle on top of the parent's;
     * unregisterNotifications must remove the same id.
     */
    @Override
    protected final void registerNotifications() {
        super.registerNotifications();
        registerNotification("base_biz_toggle_setting_webview_no_image_mode", this);
    }

    @Override
    protected final void unregisterNotifications() {
        super.unregisterNotifications();
        unregisterNotification("base_biz_toggle_setting_webview_no_image_mode", this);
    }

    /**
     * Turns the no-image setting into a SET_LOADS_IMAGES bridge command carrying the inverted
     * flag, so no_image_mode true sends false. A notification without a bundle is ignored.
     */
    @Override
    public void onNotify(Notification2 notification) {
        super.onNotify(notification);
        String event = notification.id;
        if ("base_biz_toggle_setting_webview_no_image_mode".equals(event)) {
            if (notification.bundle != null) {
                boolean isNoPicture = notification.bundle.getBoolean("no_image_mode");
                webView.commandBus.dispatch(new BridgeMessage(BridgeMessage.BridgeCommand.SET_LOADS_IMAGES, Boolean.valueOf(!isNoPicture)));
            }
        }
    }

    @Override
    public void onDestroy() {
        // The webView calls are wrapped so that any exception is logged and super.onDestroy still
        // runs.
        try {
            if (webView != null) {
                webView.enableLoadingAnimation();
                webView.onRetry();
            }
        } catch (Exception e) {
            StatLogger.logError(e);
        }
        super.onDestroy();
    }

    @Override
    public boolean goBack() {

        // The parent decides whether a history step was taken. The result is passed up, so a false
        // return lets the caller leave the page.
        boolean handled = super.goBack();

        if (handled) {
            toolBar.showCloseButton();
        }

        if (!handled) {
            StatAggregator.getInstance().incrementCount("btn_quit`llq``");
        } else {
            StatAggregator.getInstance().addStatWithExtras("btn_backward", "llq", null, null);
        }

        return handled;
    }

    /**
     * Acts only when the toggle is enabled and pressed, which skips programmatic setChecked calls
     * because the button is not pressed then. Checked adds a bookmark for the current url and
     * unchecked removes it by url. A toast appears only when the returned id is positive.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        StatLogger.logDebug("H5Page#ForumPage "
                + buttonView.isEnabled() + "," + buttonView.isPressed(), new Object[0]
        );
        if (!buttonView.isEnabled() || !buttonView.isPressed()) {
            return;
        }
        if (webView == null) {
            return;
        }
        if (isChecked) {// 收藏
            String url = webView.getCurrentUrl();
            // With no page title, the url itself is stored as the bookmark title.
            String title = webView.getTitle() != null ? webView.getTitle() : url;
            StatLogger.logDebug("H5Page#ForumPage " + url + "," + title, new Object[0]);
            if (url != null && title != null) {
                int bookmarkId = bookmarkStore.addBookmark(title, url);
                StatLogger.logDebug("H5Page#ForumPage onCheckedChanged isChecked "
                        + "bookmarkId: " + bookmarkId, new Object[0]
                );
                if (bookmarkId > 0) {
                    ToastUtil.show("收藏成功!");
                }
            }

        } else {// 取消收藏
            String url = webView.getCurrentUrl();
            if (url != null) {
                Integer bookmarkId = bookmarkStore.removeBookmark(url);
                StatLogger.logDebug("H5Page#ForumPage onCheckedChanged"
                        + " is not Checked bookmarkId: " + bookmarkId, new Object[0]
                );
                if (bookmarkId > 0) {
                    ToastUtil.show("取消成功!");
                }
            }
        }
        // Counted for every user toggle that reaches this point, even when no bookmark was stored
        // or removed.
        StatAggregator.getInstance().incrementCount("btn_collet`lt``");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pops the fragment when the user comes back after a first-page link was handed to
        // LinkDispatcher.
        if (popOnResume) {
            popCurrentFragment();
        }
    }

    @Override
    public final void onRefresh(MenuItemData data) {
        webView.reloadPage();
        // Clearing the flag lets the reloaded page's onPageFinished skip the error branch unless
        // onReceivedError fires again.
        loadError = false;
    }

    @Override
    public void onShare() {
        share();
    }

    @Override
    public void share() {
        if (!isAdded()) {
            return;
        }
        ShareParameter shareParams = mShareParams;
        if (null == shareParams) {
            String title = String.valueOf(toolBar.titleView.getText());
            if (TextUtils.isEmpty(title)) {
                return;
            }
            shareParams = new ShareParameter();
            shareParams.put("title", title);
            shareParams.put("content", getString(R.string.see_details));
            shareParams.put("shareUrl", webView.getName());
            StatInfo statInfo = new StatInfo();
            statInfo.action = "btn_share";
            statInfo.a1 = "llqms_all";
            shareParams.setStatInfo(statInfo);
        }

        shareParams.setStatAction("share_stat_action_im_friend", "btn_myfrishare`tzxq_fxtc``");

        ShareHelper.share(getActivity(), shareParams);
        StatSender.sendShareStat(shareParams);
    }

    /**
     * 打开浏览器
     */
    @Override
    public final void openInBrowser() {
        AppUtils.openInBrowser(webView.getName());
        StatAggregator.getInstance().addStatWithExtras("btn_browser", "llq", null, null);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.main_forum_page, null);

            bookmarkStore = InstanceCache.getOrCreate(BookmarkDao.class);

            // The chrome client below looks up the progress indicator inside mRootView, so the
            // layout must be inflated before this point.
            webView = new BrowserStateView(getActivity());

            bindWebView(webView);
            webView.requestFocusFromTouch();
            webView.setChromeClient(new ProgressChromeClient(findViewById(R.id.loadingProgressIndicator)));
            boolArg = getBundleArguments().getBoolean("bool", false);
            webView.setWebViewClient(new PageClient());
            webView.commandBus.dispatch(new BridgeMessage(BridgeMessage.BridgeCommand.SET_DOWNLOAD_LISTENER, new DownloadStarter()));

            Bundle argus = getBundleArguments();
            // Without the key, headerAction stays 0 and the toolbar shows the more button.
            if (argus.containsKey("header_action")) {
                headerAction = argus.getInt("header_action");
            }

            // Menu share and refresh callbacks come back to this fragment's onShare and onRefresh.
            mMenuLogicInfo = new MenuConfig();
            StatInfo statInfo = new StatInfo();
            statInfo.a1 = "llqms_all";
            mMenuLogicInfo.statInfo = statInfo;
            mMenuLogicInfo.shareListener = this;
            mMenuLogicInfo.refreshListener = this;

            // init tollbar header
            toolBar = (SubToolBar) findViewById(R.id.header_bar);
            toolBar.listener = new ForumWebPageToolbarListener(this);
            switch (headerAction) {
                case 1:
                    toolBar.setOptionTextRightVisible(true);
                    toolBar.setOptionTextRight(mApp.getString(R.string
                            .im_create_group));
                    toolBar.setImMessageVisible(false);
                    break;
                default:
                    toolBar.setMoreButtonVisible(true);
                    break;
            }

            ((ViewGroup) mRootView).addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // False here makes the first finished page clear the WebView history.
            hasLoadWebView = false;

            // Fetch url argument and load page
            String url = getBundleArguments().getString("url");
            if (url != null) {
                // Adds a "messageCount" query parameter to the url before loading. A JSON failure
                // is only logged and the url is merged without it.
                JSONObject queryParams = new JSONObject();

                try {
                    queryParams.put("messageCount", ShareHelper.getStarRankFlower());
                } catch (JSONException e) {
                    StatLogger.logError(e);
                }

                url = AppUtils.mergeUrlParams(queryParams, url, true, false);
                JSONObject params = AppUtils.parseQueryParams(url, true);
                // Share parameters are built only when the url's query carries a non-empty
                // "shareInfo" object; otherwise share() falls back to the toolbar title later.
                final JSONObject shareInfo = ToastUtil.optJsonObject(params, "shareInfo");
                if (shareInfo != null && !TextUtils.isEmpty(shareInfo.toString())) {
                    final JSONObject statJson = ToastUtil.optJsonObject(params, "statInfo");

                    String title = ToastUtil.optString(shareInfo, "title");
                    String content = ToastUtil.optString(shareInfo, "content");
                    String shareUrl = ToastUtil.optString(shareInfo, "shareUrl");
                    String imgUrl = ToastUtil.optString(shareInfo, "imgUrl");
                    String iconUrl = ToastUtil.optString(shareInfo, "iconUrl");
                    String adWord = ToastUtil.optString(shareInfo, "adWord");
                    String adUrl = ToastUtil.optString(shareInfo, "adUrl");
                    String sharePlatform = ToastUtil.optString(shareInfo, "platform");
                    String shareFrom = ToastUtil.optString(shareInfo, "from");

                    // A missing title falls back first to the current page title, then to a fixed
                    // default text.
                    title = (null == title) ? ((null == webView.getTitle()) ? "\u4e50\u73a9\u8bd5\u73a9\u4e2d\u5fc3\uff0c\u514d\u4e0b\u8f7d\u5b89\u88c5\uff0c\u76f4\u63a5\u4f53\u9a8c\u6e38\u620f\u5927\u4f5c\uff0c\u548c\u597d\u53cb\u6bd4\u6280\u80fd\u79c0\u8282\u64cd\uff0c\u4e0d\u670d\u6765\u6218\uff01" : webView.getTitle()) : title;
                    adWord = (null == adWord) ? "\u624b\u673a\u6e38\u620f\uff0c\u5c3d\u5728\u4e50\u73a9" : adWord;
                    // A missing adWord or adUrl gets a fixed default, and a missing platform
                    // becomes an empty string.
                    adUrl = (null == adUrl) ? "http://app.gameportal.example?ch=KD_3" : adUrl;

                    sharePlatform = (null == sharePlatform) ? "" : sharePlatform;

                    mShareParams = new ShareParameter();
                    mShareParams.put("title", title);
                    mShareParams.put("content", content);
                    mShareParams.put("shareUrl", shareUrl);

                    // 为当前地址补上pageType参数
                    String cUrl = webView.getName();
                    if (TextUtils.isEmpty(cUrl)) {
                        StatLogger.logWarn("Argument 'url' is null or empty");
                        cUrl = "";
                    } else if (TextUtils.isEmpty("pageType")) {
                        StatLogger.logWarn("Argument 'key' is null or empty");
                        cUrl = "";
                    } else if (TextUtils.isEmpty("browser")) {
                        StatLogger.logWarn("Argument 'value' is null or empty");
                        cUrl = "";
                    } else {
                        Uri uri = Uri.parse(cUrl);
                        if (uri == null) {
                            StatLogger.logWarn("Invalid url format: %s", cUrl);
                            cUrl = "";
                        } else if (uri.getQueryParameter("pageType") == null) {
                            cUrl = uri.buildUpon().appendQueryParameter("pageType", "browser").build().toString();
                        }
                    }
                    AppUtils.removePrefix(cUrl, PageRouter.getHtmlUrl(getActivity()));

                    // The inner url is filled with the same shareUrl value taken from shareInfo.
                    mShareParams.put("innerUrl", shareUrl);
                    mShareParams.put("imgUrl", imgUrl);
                    mShareParams.put("iconUrl", iconUrl);
                    mShareParams.put("adWord", adWord);
                    mShareParams.put("adUrl", adUrl);
                    mShareParams.put("platform", sharePlatform);
                    mShareParams.put("from", shareFrom);
                    // The optional "statInfo" object in the query becomes the share's StatInfo,
                    // with each field defaulting to an empty string.
                    if (null != statJson) {
                        StatInfo info = new StatInfo();
                        info.action = statJson.optString("action");
                        info.a1 = statJson.optString("a1");
                        info.a2 = statJson.optString("a2");
                        info.a3 = statJson.optString("a3");
                        if (null == info.action) {
                            info.action = "";
                        }

                        if (null == info.a1) {
                            info.a1 = "";
                        }

                        if (null == info.a2) {
                            info.a2 = "";
                        }

                        if (null == info.a3) {
                            info.a3= "";
                        }
                        mShareParams.setStatInfo(info);
                    }
                }

                // The merged url is loaded whether or not shareInfo was present.
                broadcastGuildSpoke(url);
            }

            StatAggregator.getInstance().addStatWithExtras("browser", null, null, null);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Loads url and may attach a Referer. The referer comes from the webView's current url, or
     * failing that from "Referer" in the JSON "bundle_web_header" argument; malformed JSON counts
     * as having no header. The header is sent only when a referer exists and url starts with the
     * http or https prefix. For example, a relative "/thread/1" is loaded with null headers even
     * when a referer is known.
     */
    public final void broadcastGuildSpoke(String url) {
        String referer;
        boolean isContainDoman = false;
        if (webView != null) {
            referer = webView.getCurrentUrl();
        } else {
            referer = "";
        }

        if (TextUtils.isEmpty(referer)) {
            String header = getBundleArguments().getString("bundle_web_header");
            JSONObject jsonHeader = null;
            try {
                if (!TextUtils.isEmpty(header)) {
                    jsonHeader = new JSONObject(header);
                }
            } catch (JSONException e) {
            }
            if (jsonHeader != null) {
                referer = jsonHeader.optString("Referer");
            } else {
                referer = "";
            }
        }

        if (!TextUtils.isEmpty(referer)) {
            //判断是否包含域名
            isContainDoman = url.startsWith(LinkScheme.HTTP.prefix) || url.startsWith(LinkScheme.HTTPS.prefix);
        }
        if (TextUtils.isEmpty(referer) || !isContainDoman) {
            webView.dispatchJsEvent(url, (Map<String, String>) null);
        } else {
            Map<String, String> headers = new HashMap<>();
            headers.put("Referer", referer);
            webView.dispatchJsEvent(url, headers);
        }
    }

    /**
     * Hands each download url to whatever activity handles a VIEW intent, and does so only while
     * the fragment is added. If no activity accepts it, a toast is shown instead.
     */
    final class DownloadStarter implements DownloadListener {
        public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            if (isAdded()) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                intent.addFlags(268435456);
                try {
                    mApp.startActivity(intent);
                } catch (ActivityNotFoundException ve) {
                    ToastUtil.show("\u65e0\u4e0b\u8f7d\u5668\u53ef\u4e0b\u8f7d\u6587\u4ef6");
                }
                return;
            }
        }
    }

    /**
     * loadStage and lastTitle are reset in onPageStarted and compared in onPageFinished to decide
     * whether the toolbar title changes.
     */
    final class PageClient extends WebViewClient {

        private int loadStage;
        private String lastTitle;

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            int hitTestType = 0;
            WebView.HitTestResult r = view.getHitTestResult();
            if (r != null) {
                hitTestType = r.getType();
            }
            String referUrl = null;
            if (view.canGoBack()) {
                referUrl = view.getUrl();
            }
            boolean shouldOverride = LinkDispatcher.handleLink(url, "ref", referUrl);
            // A link taken on the first page leaves nothing to show, so the fragment is marked to
            // pop on resume unless boolArg is set.
            if (shouldOverride && !view.canGoBack() && !boolArg) {
                ForumWebPageFragment.this.popOnResume = true;
            }
            boolean handled = shouldOverride;
            if (!handled) {
                if (hitTestType == 7) {
                    webView.dispatchJsEvent(url, extraHeaders);
                    StatAggregator.getInstance().addStatWithExtras("browser", null, null, null);
                    handled = true;
                }
            }
            return handled;
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            StatLogger.logDebug("H5Page#ForumPage onReceivedError errorCode:"
                    + errorCode + ",description:" + description + ",failingUrl:" + failingUrl, new Object[0]
            );

            // Only records the failure; onPageFinished decides which state view to show.
            loadError = true;
        }


        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if (!hasLoadWebView) {
                hasLoadWebView = true;
                view.clearHistory();
            }

            // 将当前URL添加到Referer头部
            extraHeaders.clear();
            final String originalUrl = view.getOriginalUrl();
            if (originalUrl != null) {
                extraHeaders.put("Referer", originalUrl);
            }

            // Starting from stage 0 after onPageStarted, the title changes only when both the
            // start and finish titles are non-empty and differ. For example, "Loading" at start
            // and "Thread" at finish sets "Thread", while an empty start title leaves the toolbar
            // as it is.
            if (loadStage == 0) {
                if (view != null) {
                    if (!TextUtils.isEmpty(view.getTitle()) && !TextUtils.isEmpty(lastTitle)) {
                        if (!view.getTitle().equals(lastTitle)) {
                            toolBar.setTitleText(view.getTitle());
                        }
                    }
                }
            } else if (view != null && loadStage == 1) {
                toolBar.setTitleText(view.getTitle());
            } else {
                loadStage++;
            }

            // Applied after the stage logic so that a mapped title for the current page takes
            // priority.
            if (titleByUrl != null) {
                if (!TextUtils.isEmpty(titleByUrl.get(webView.getName()))) {
                    String title = titleByUrl.get(webView.getName());
                    toolBar.setTitleText(title == null ? "" : title);
                }
            }

            // On a recorded error, or a url containing "text/html", the error state is shown when
            // the network is unavailable and the general state otherwise.
            if (loadError || url.contains("text/html")) {
                if (NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE) {
                    webView.applyState(NGStateView.ViewState.ERROR);
                } else {
                    webView.applyState(NGStateView.ViewState.GENERAL);
                }
            }
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pageStarted = true;
            // Snapshots the title at start so that onPageFinished can tell whether the page
            // changed it.
            loadStage = 0;
            lastTitle = view.getTitle();
        }
    }

    final class ProgressChromeClient extends WebChromeClient {

        /**
         * Captures the leading run of characters before the first space, underscore or hyphen, so
         * "Forum_Home - Site" becomes "Forum". Because the group may be empty, the pattern matches
         * every string.
         */
        private final Pattern titlePattern = Pattern.compile("^([^ _-]*)");

        View progressBar;

        public ProgressChromeClient(View progressBar) {
            this.progressBar = progressBar;
        }

        @Override
        public final void onProgressChanged(WebView view, int progress) {
            // Once the bar has been hidden, later progress events are ignored.
            if (progressBar == null || progressBar.getVisibility() != View.VISIBLE) {
                return;
            }

            // Sets the bar width as a share of the view width using integer math. For example,
            // width 1080 at 50 gives 540 and at 99 gives 1069; only 100 reaches the full width and
            // posts the hide.
            final int currentWidth = view.getWidth() * progress / 100;

            // Set progress bar using currentWidth.
            final ViewGroup.LayoutParams lp = progressBar.getLayoutParams();
            lp.width = currentWidth;
            progressBar.requestLayout();

            // Make progress bar gone if page load over
            if (currentWidth == view.getWidth()) {
                view.post(new ForumWebPageHideViewRunnable(this));
            }
        }


        @Override
        public final void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            if (title != null) {
                final Matcher matcher = titlePattern.matcher(title);
                // Since find always succeeds, the full title is used only when it is exactly "Not
                // Found". Html.fromHtml decodes any entities in the title.
                if (!"Not Found".equals(title) && matcher.find()) {
                    ForumWebPageFragment.this.toolBar.setTitleText(Html.fromHtml(matcher.group(1)));
                } else {
                    ForumWebPageFragment.this.toolBar.setTitleText(Html.fromHtml(title));
                }
            }
        }
    }
}
