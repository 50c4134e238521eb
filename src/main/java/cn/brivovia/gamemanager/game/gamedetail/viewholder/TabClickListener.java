/*
 * Handles a tap on one tag button. The tag position selects the starting tab twice: once as the
 * page argument and once under "tabIndex" in the data. The tag's category then picks which stat
 * key is logged.
 */
package cn.brivovia.gamemanager.game.gamedetail.viewholder;

import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.model.ArticleTag;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tag click. Opens the article list page on tabIndex and passes every tab so the page can show the
 * full tab bar.
 */
final class TabClickListener implements View.OnClickListener {

    final GameArticleViewHolder host;
    final int tabIndex;
    final JSONArray tabs;
    final ArticleTag articleTag;

    TabClickListener(GameArticleViewHolder host, int tabIndex, JSONArray tabs, ArticleTag articleTag) {
        this.host = host;
        this.tabIndex = tabIndex;
        this.tabs = tabs;
        this.articleTag = articleTag;
    }

    @Override
    public final void onClick(View v) {
        JSONObject data = new JSONObject();
        ToastUtil.put(data, "gameId", host.gameInfo.gameId);
        ToastUtil.put(data, "tabIndex", tabIndex);
        ToastUtil.putArray(data, "tabs", tabs);
        AppUtils.switchToPageWithTab("tab_custom", tabIndex, "/article/listType.html", data);
        // Stat key by cateId: 3, 4, 14 and 13 each have their own key, while 2 and every unlisted
        // id, such as 7, log btn_gamenews.
        String key = "btn_gamenews";
        if (articleTag.cateId == 2) {
            key = "btn_gamenews";
        } else if (articleTag.cateId == 3) {
            key = "btn_gameevents";
        } else if (articleTag.cateId == 4) {
            key = "btn_gameassessment";
        } else if (articleTag.cateId == 14) {
            key = "btn_gamefeatures";
        } else if (articleTag.cateId == 13) {
            key = "btn_gamevideo";
        }
        // Logged after navigation is requested, with the game id as the only extra.
        StatAggregator.getInstance().addStatWithExtra(key, "zq_xq-zxhd", String.valueOf(host.gameInfo.gameId));
    }

}
