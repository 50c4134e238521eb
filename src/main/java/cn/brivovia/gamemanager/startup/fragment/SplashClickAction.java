/*
 * Opens the target of a clicked splash once the startup init flow reports it has finished. It
 * first cancels any pending message 102 on the fragment's handler and logs the click. It then
 * chooses by SplashInfo type: 1 sends a web-page jump to the navigator, 2 opens a forum web
 * fragment, 3 starts a download and 4 opens the native game detail page. Each of these four first
 * hides the guide.
 */
package cn.brivovia.gamemanager.startup.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.account.login2.AccountUtils;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailArgs;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.gamemanager.startup.init.flow.InitCallback;
import cn.brivovia.gamemanager.startup.splash.SplashDownloader;
import cn.brivovia.gamemanager.startup.splash.SplashInfo;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.component.browser.UrlRewriter;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;
import cn.brivovia.library.util.PageRouter;

final class SplashClickAction implements cn.brivovia.gamemanager.startup.init.flow.InitCallback {
    final RemoteSplashFragment fragment;

    final SplashInfo splashInfo;

    SplashClickAction(RemoteSplashFragment remoteSplashFragment, SplashInfo splashInfo) {
        this.fragment = remoteSplashFragment;
        this.splashInfo = splashInfo;
    }

    @Override // cn.brivovia.gamemanager.startup.init.flow.InitCallback
    public final void onInitFinished() {
        String url = this.splashInfo.url;
        this.fragment.handler.removeMessages(102);
        StatLogger.log("%s click type = %s, click url = %s", "Splash#", Integer.valueOf(this.splashInfo.type), url);
        // Type 4 navigates by gameId, so it proceeds even when url is empty or null. Any other
        // type with an empty url only hides the guide, and a non-empty url with an unknown type
        // leaves the guide shown.
        if (!TextUtils.isEmpty(url) || this.splashInfo.type == 4) {
            Bundle bundle = new Bundle();
            switch (this.splashInfo.type) {
                case 1:
                    // Relative path, resolved against the HTML base URL
                    if (!url.startsWith("/")) {
                        url = "/" + url;
                    }
                    // Example: url "news/1" becomes "/news/1" and is appended to PageRouter's HTML
                    // base, then the whole address goes through UrlRewriter.
                    String pageUrl = PageRouter.getHtmlUrl(this.fragment.getActivity()) + url;
                    String rewrite = UrlRewriter.getInstance().rewrite(pageUrl);
                    this.fragment.hideGuide();
                    Intent intent = new Intent();
                    intent.putExtra("destUrl", rewrite);
                    // The rewritten address travels as the destUrl extra of an Intent stored under
                    // "intent".
                    bundle.putParcelable("intent", intent);
                    Framework.getInstance().getNavigator().sendMessage("handle_jump_web_page", bundle);
                    return;
                case 2:
                    // Stats for types 2 to 4 carry "sp_" plus the splash id, e.g. id 7 gives
                    // "sp_7".
                    StatAggregator.getInstance().addStatWithExtras("detail_remote", "sp_" + this.splashInfo.id, "", "");
                    this.fragment.hideGuide();
                    // Unlike type 1, the url goes through raw, with no base prefix or rewriting.
                    bundle.putString("url", url);
                    Framework.getInstance().getNavigator().startFragment(ForumWebPageFragment.class.getName(), bundle);
                    return;
                case 3:
                    this.fragment.hideGuide();
                    AccountUtils.showToast(this.splashInfo.name + "已经开始下载", AccountUtils.ToastType.SIGH);
                    StatAggregator.getInstance().addStatWithExtras("btn_downapk", "sp_" + this.splashInfo.id, "", "");
                    SplashDownloader.download(this.fragment.getActivity(), url);
                    return;
                case 4:
                    this.fragment.hideGuide();
                    // The gameId is passed as the page argument and again, as a string, among the
                    // stat extras.
                    Framework.getInstance().getNavigator().startFragment(GameDetailNativePage.class.getName(), GameDetailArgs.forGameStat(this.splashInfo.gameId, "detail_game", "sp_" + this.splashInfo.id, String.valueOf(this.splashInfo.gameId), "", "download"));
                    return;
                default:
                    return;
            }
        } else {
            this.fragment.hideGuide();
        }
    }
}
