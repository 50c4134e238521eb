/*
 * Handles a tap on the article-tag row of a game detail page. It turns the row's tag list into a
 * JSON array of tabs, each with a url and a name, and opens a tabbed article list page on one of
 * them. The holder's game detail supplies the game id for both the page parameters and the click
 * statistic, and while that detail is null a tap does nothing.
 */
package cn.brivovia.gamemanager.game.gamedetail.viewholder;

import android.text.TextUtils;
import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.model.ArticleTag;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class ArticleTagClickListener implements View.OnClickListener {
    final List tags;
    final ArticleTagViewHolder holder;

    ArticleTagClickListener(ArticleTagViewHolder viewHolder, List list) {
        this.holder = viewHolder;
        this.tags = list;
    }

    @Override
    public final void onClick(View view) {
        if (this.holder.gameDetail != null) {
            JSONArray array = new JSONArray();
            // Defaults to the first tab. A tag whose cateId is 13 moves the page to its position,
            // so cateIds 5, 13, 7 open at tab 1; if several tags match, the last one wins.
            int tabIndex = 0;
            for (int index = 0; index < this.tags.size(); index++) {
                ArticleTag articleTag = (ArticleTag) this.tags.get(index);
                JSONObject tab = new JSONObject();
                if (articleTag.cateId == 13) {
                    tabIndex = index;
                }
                // A tag without its own url falls back to the list page filtered by its category,
                // e.g. cateId 4 gives /article/listType.html?fid=4.
                if (!TextUtils.isEmpty(articleTag.url)) {
                    ToastUtil.put(tab, "url", articleTag.url);
                } else {
                    ToastUtil.put(tab, "url", "/article/listType.html?fid=" + articleTag.cateId);
                }
                ToastUtil.put(tab, "name", articleTag.getTagName());
                array.put(tab);
            }
            JSONObject params = new JSONObject();
            ToastUtil.put(params, "gameId", this.holder.gameDetail.gameId);
            ToastUtil.put(params, "tabIndex", tabIndex);
            ToastUtil.putArray(params, "tabs", array);
            AppUtils.switchToPageWithTab("tab_custom", tabIndex, "/article/listType.html", params);
            StatAggregator.getInstance().addStatWithExtra("btn_getmorevideo", "zq_xq-zxhd", String.valueOf(this.holder.gameDetail.gameId));
        }
    }
}
