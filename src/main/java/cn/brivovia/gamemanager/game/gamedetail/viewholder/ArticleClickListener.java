/*
 * Opens the article detail page for one news row and logs a click stat.
 * GameArticleViewHolder.bindData creates one instance per shown article and sets it on both the
 * row's category label and its title, so either view opens the same article.
 */
package cn.brivovia.gamemanager.game.gamedetail.viewholder;

import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.model.GameArticle;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;

import org.json.JSONObject;

final class ArticleClickListener implements View.OnClickListener {

    final GameArticleViewHolder host;
    final GameArticle gameArticle;

    ArticleClickListener(GameArticleViewHolder host, GameArticle gameArticle) {
        this.host = host;
        this.gameArticle = gameArticle;
    }

    @Override
    public final void onClick(View v) {
        JSONObject data = new JSONObject();
        ToastUtil.put(data, "id", gameArticle.id);
        ToastUtil.put(data, "type", gameArticle.cateId);
        AppUtils.switchToPageWithTab("game_article", 0, "/article/detail.html", data);
        // The game id is read from the host when the click happens, and both extras are
        // stringified ids, game id first and then article id.
        StatAggregator.getInstance().addStatWithExtras("detail_news", "zq_xq-zxhd", String.valueOf(host.gameInfo.gameId), String.valueOf(gameArticle.id));
    }

}
