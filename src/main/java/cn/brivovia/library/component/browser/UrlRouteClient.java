/*
 * A WebViewClient that intercepts every navigation and routes it by the pageType query parameter.
 * File URLs are rewritten first. A link to the current page reloads in place. Known page types
 * open native fragments. Other http links go to LinkDispatcher, then either load in place or open
 * a forum web page. Anything else opens SpecialPage.
 */
package cn.brivovia.library.component.browser;

import android.os.Bundle;

import cn.brivovia.account.core.util.StringUtils;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailArgs;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.gamemanager.game.gameinfo.fragment.CategoryDetailPage;
import cn.brivovia.gamemanager.game.gameinfo.fragment.CrackGameFragment;
import cn.brivovia.gamemanager.game.gameinfo.fragment.GameCalendarFragment;
import cn.brivovia.hybird.link.scheme.LinkDispatcher;
import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;
import cn.brivovia.library.uilib.adapter.webFragment.SpecialPage;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;

import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

import org.json.JSONObject;

public class UrlRouteClient extends WebViewClient {

    private UrlRewriter urlRewriter;

    private BrivoViaClientApplication app;

    public UrlRouteClient() {
        urlRewriter = UrlRewriter.getInstance();
        app = BrivoViaClientApplication.getInstance();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {

        // Only URLs beginning with "file" are rewritten. All later checks and fragment arguments
        // see the rewritten value.
        if (url.startsWith("file")) {
            url = urlRewriter.rewrite(url);
        }

        JSONObject params = AppUtils.parseQueryParams(url, true);
        // pageType stays "" when the query lacks it, and "" matches none of the named types below.
        String pageType = "";

        if (params.has("pageType")) {
            pageType = params.optString("pageType");
        }

        //同一个页面附加周边链接，不需要单独打开
        if (webView != null && webView.getUrl() != null && webView.getUrl().equals(url)) {
            webView.loadUrl(url);
        } else if ("game_detail".equals(pageType)) {
            //打开游戏
            Framework.getInstance().getNavigator().startFragment(GameDetailNativePage.class.getName(),
                    GameDetailArgs.fromJsonString(url));
        } else if ("category_detail".equals(pageType)) {
            //打开游戏合集
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            Framework.getInstance().getNavigator().startFragment(CategoryDetailPage.class.getName(),
                    bundle);
        } else if ("collection_crack".equals(pageType)) {
            //打开爆料合集
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            Framework.getInstance().getNavigator().startFragment(CrackGameFragment.class.getName(),
                    bundle);
        } else if (url.startsWith("http") && !"game_article".equals(pageType) && !"game_event".equals(pageType)) {
            // When LinkDispatcher reports the link handled, nothing else happens; it is given the
            // current page URL under "ref".
            if (!LinkDispatcher.handleLink(url, "ref", webView.getUrl())) {
                // url参数里面存在target
                if (StringUtils.isSame("self", ToastUtil.optString(AppUtils.parseQueryParams(url, true), "target"))
                        && webView != null) {
                    webView.loadUrl(url);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    Framework.getInstance().getNavigator().startFragment(ForumWebPageFragment.class.getName(), bundle);
                }
            }
        } else if ("game_article".equals(pageType)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            Framework.getInstance().getNavigator().startFragment(SpecialPage.class.getName(), bundle);
        } else if ("game_event".equals(pageType)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            Framework.getInstance().getNavigator().startFragment(
                    GameCalendarFragment.class.getName(), bundle);
        } else {
            //打开公共WebView页面
            final Bundle bundle = new Bundle();
            bundle.putString("url", url);
            Framework.getInstance().getNavigator().startFragment(SpecialPage.class.getName(), bundle);
            AppUtils.saveFromPage(SpecialPage.class.getName());
        }
        // Always true, so the WebView never loads the URL on its own; every in-place load above is
        // an explicit loadUrl call.
        return true;
    }

}
