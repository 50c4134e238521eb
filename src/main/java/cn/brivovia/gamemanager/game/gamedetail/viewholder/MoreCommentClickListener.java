/*
 * Opens the comment list page for the host's game when the comment count is tapped, then logs a
 * click stat with the game id. It reads host.gameInfo at click time, not at construction.
 */
package cn.brivovia.gamemanager.game.gamedetail.viewholder;

import android.view.View;

import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;

import org.json.JSONObject;

final class MoreCommentClickListener implements View.OnClickListener {

    final GameCommentsViewHolder host;

    MoreCommentClickListener(GameCommentsViewHolder host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        JSONObject data = new JSONObject();
        ToastUtil.put(data, "gameId", host.gameInfo.gameId);
        AppUtils.switchToPageWithTab("comment_list", 0, "/game/comment.html", data);
        StatAggregator.getInstance().addStatWithExtra("btn_getmore", "zq_xq-yxpl", String.valueOf(host.gameInfo.gameId));
    }

}
