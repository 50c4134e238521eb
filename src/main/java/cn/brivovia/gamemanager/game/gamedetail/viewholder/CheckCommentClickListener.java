/*
 * Opens the full comment list page for the host's game and logs a click stat.
 * GameCommentsViewHolder.addCommentItem attaches a new instance to every comment row it creates,
 * including rows that addMyComment inserts.
 */
package cn.brivovia.gamemanager.game.gamedetail.viewholder;

import android.view.View;

import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;

import org.json.JSONObject;

final class CheckCommentClickListener implements View.OnClickListener {

    final GameCommentsViewHolder host;

    CheckCommentClickListener(GameCommentsViewHolder host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        JSONObject data = new JSONObject();
        // Only the game id is passed, so the list page is not told which row was tapped.
        ToastUtil.put(data, "gameId", host.gameInfo.gameId);
        AppUtils.switchToPageWithTab("comment_list", 0, "/game/comment.html", data);
        StatAggregator.getInstance().addStatWithExtra("btn_checkcomment", "zq_xq-yxpl", String.valueOf(host.gameInfo.gameId));
    }

}
