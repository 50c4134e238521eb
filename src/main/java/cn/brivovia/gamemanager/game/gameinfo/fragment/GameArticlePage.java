/*
 * Shows game articles as a multi-tab web page with three fixed list tabs, adding favorite and
 * share support. A webview notification carries JSON favorite info: onNotify parses it into
 * favoriteParameter, makes this page the menu's favorite action, and reads the current bookmark
 * state. The menu then uses isFavorite, addFavorite and removeFavorite, which report changes
 * through AppUtils and flip a local flag. Notification registration extends the base class's set,
 * and all other notifications fall through to it.
 */
package cn.brivovia.gamemanager.game.gameinfo.fragment;

import cn.brivovia.gamemanager.game.localdata.BookmarkChecker;
import cn.brivovia.gamemanager.game.localdata.BookmarkItem;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.stat.StatSender;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.adapter.webFragment.AbstractMultiWebPage;
import cn.brivovia.library.uilib.adapter.webFragment.WebPageTabInfo;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.share.core.ShareHelper;
import cn.brivovia.share.core.ShareParameter;

import java.util.ArrayList;
import java.util.List;

import cn.brivovia.library.uilib.adapter.menu.logic.MenuConfig;

import jiuyou.lt.R;

import org.json.JSONObject;

public class GameArticlePage extends AbstractMultiWebPage implements NotificationListener, MenuConfig.FavoriteAction {

    /**
     * 分享数据，为null时不分享
     */
    private ShareParameter shareParameter;

    /**
     * Null until a favorite-info notification is parsed; addFavorite and removeFavorite pass it on
     * as it is.
     */
    private BookmarkItem favoriteParameter;

    /**
     * Read from BookmarkChecker only when favorite info arrives; afterwards it is flipped locally
     * by add and remove, not re-read.
     */
    private boolean favorited;

    private String pageTag = "";

    @Override
    public final CharSequence canLoadMore() {
        // Returns the article_activity string resource text.
        return mApp.getString(R.string.article_activity);

    }

    @Override
    public final List<WebPageTabInfo> getTabLayout() {
        // All three tab URLs are fixed paths under baseUrl with no query string attached.
        List<WebPageTabInfo> tabInfos = new ArrayList<WebPageTabInfo>();
        WebPageTabInfo tabInfo1 = new WebPageTabInfo();
        tabInfo1.order = 0;
        tabInfo1.pageTitle = mApp.getString(R.string.txt_tab_news_article);
        tabInfo1.pageUrl = baseUrl + "/article/list-news.html";
        tabInfos.add(tabInfo1);

        WebPageTabInfo tabInfo2 = new WebPageTabInfo();
        tabInfo2.order = 1;
        tabInfo2.pageTitle = mApp.getString(R.string.txt_tab_hot_activity);
        tabInfo2.pageUrl = baseUrl + "/article/list-activity.html";
        tabInfos.add(tabInfo2);

        WebPageTabInfo tabInfo3 = new WebPageTabInfo();
        tabInfo3.order = 2;
        tabInfo3.pageTitle = mApp.getString(R.string.txt_tab_broke_test);
        tabInfo3.pageUrl = baseUrl + "/article/list-broke.html";
        tabInfos.add(tabInfo3);
        return tabInfos;
    }

    @Override
    public String getPageType() {
        return "game_article";
    }

    @Override
    protected final void registerNotifications() {
        // Calls super first so the base notifications stay registered; this adds only the
        // favorite-info event, and unregisterNotifications removes it the same way.
        super.registerNotifications();
        Framework.getInstance().getNavigator().registerNotification("base_biz_webview_event_set_favorite_info",
                this);
    }

    @Override
    protected final void unregisterNotifications() {
        super.unregisterNotifications();
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_webview_event_set_favorite_info",
                this);
    }

    @Override
    public void onNotify(Notification2 n) {
        String action = n.id;

        // Other ids go to the base class. A parse or lookup failure is only logged. Steps already
        // done keep their effect: if isBookmarked throws, favoriteParameter and the menu's
        // favorite action are already set while favorited keeps its old value.
        if ("base_biz_webview_event_set_favorite_info".equals(action)) {
            try {
                String jsonValue = n.bundle.getString("json_value");
                favoriteParameter = BrivoViaClientJSBridge.getFavoriteParameter(new JSONObject(jsonValue));
                mMenuLogicInfo.favoriteAction = this;
                favorited = BookmarkChecker.isBookmarked(favoriteParameter.url);
            } catch (Exception e) {
                StatLogger.error(e);
            }

        } else {
            super.onNotify(n);
        }
    }

    public void share() {
        // isAdded guards the getActivity call. The share stat is sent before the stat action is
        // set on the parameter.
        if (isAdded() && shareParameter != null) {
            StatSender.sendShareStat(shareParameter);
            shareParameter.setStatAction("share_stat_action_im_friend", "btn_myfrishare`qt_fxtc``");
            ShareHelper.share(getActivity(), shareParameter);
        }
    }

    @Override
    public final boolean isFavorite() {
        return favorited;
    }

    @Override
    public final void addFavorite() {
        // The flag is updated only after AppUtils has been told, mirroring removeFavorite.
        AppUtils.onFavoriteChanged(favoriteParameter, true);
        favorited = true;
    }

    @Override
    public final void removeFavorite() {
        AppUtils.onFavoriteChanged(favoriteParameter, false);
        favorited = false;
    }

}
