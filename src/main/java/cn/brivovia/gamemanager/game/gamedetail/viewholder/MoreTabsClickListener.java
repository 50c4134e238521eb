/*
 * Opens the article list page on its first tab, index 0. It passes the game id and the full tabs
 * array built in GameArticleViewHolder.bindData, then logs a click stat. The holder attaches it to
 * the block title only when the game has tags.
 */
package cn.brivovia.gamemanager.game.gamedetail.viewholder;

import android.view.View;

import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

final class MoreTabsClickListener implements View.OnClickListener {

    final GameArticleViewHolder host;
    final JSONArray tabs;

    MoreTabsClickListener(GameArticleViewHolder host, JSONArray tabs) {
        this.host = host;
        this.tabs = tabs;
    }

    @Override
    public final void onClick(View v) {
        JSONObject data = new JSONObject();
        ToastUtil.put(data, "gameId", host.gameInfo.gameId);
        ToastUtil.putArray(data, "tabs", tabs);
        AppUtils.switchToPageWithTab("tab_custom", 0, "/article/listType.html", data);
        StatAggregator.getInstance().addStatWithExtra("btn_getmore", "zq_xq-zxhd", String.valueOf(host.gameInfo.gameId));
    }

}
