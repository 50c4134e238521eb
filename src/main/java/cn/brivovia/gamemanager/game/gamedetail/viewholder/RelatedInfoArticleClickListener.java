/*
 * Opens a game article page when clicked. It builds a JSON parameter object with a fixed id, the
 * holder's game id and a type, passes it with the page name and path to switchToPageWithTab, and
 * then records a click stat with the game id.
 */
package cn.brivovia.gamemanager.game.gamedetail.viewholder;

import android.view.View;

import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;

import org.json.JSONObject;

final class RelatedInfoArticleClickListener implements View.OnClickListener {
    final GameRelatedInfoViewHolder holder;

    RelatedInfoArticleClickListener(GameRelatedInfoViewHolder gameRelatedInfoViewHolder) { holder = gameRelatedInfoViewHolder; }

    @Override
    public final void onClick(View view) {
        JSONObject jsonObject = new JSONObject();
        ToastUtil.putJson(jsonObject, "id", 82759);
        // The game id is read from the holder at click time, not when the listener is created.
        ToastUtil.putJson(jsonObject, "gameId", holder.gameInfo.gameId);
        ToastUtil.putJson(jsonObject, "type", "guilde");
        AppUtils.switchToPageWithTab("game_article", 0, "/article/detail.html", jsonObject);
        // 游戏资讯点击次数统计。
        StatAggregator.getInstance().addStatWithExtra("btn_relatedinfo", "xqy_xq",
                String.valueOf(holder.gameInfo.gameId));
    }
}
