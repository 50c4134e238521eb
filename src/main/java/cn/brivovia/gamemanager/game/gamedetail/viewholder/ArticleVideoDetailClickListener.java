/*
 * Click handler for one video of the game's article section. It builds a JSON argument holding the
 * video id and the type "video", switches to the detail page in the article tab, then records a
 * stat event carrying the game id and video id.
 */
package cn.brivovia.gamemanager.game.gamedetail.viewholder;

import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.model.GameVideoInfo;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;

import org.json.JSONObject;

/**
 * Non-live video click. Opens the article detail page with the video id and type "video", then
 * logs game and video ids.
 */
final class ArticleVideoDetailClickListener implements View.OnClickListener {

    final GameArticleViewHolder host;
    final GameVideoInfo videoInfo;

    ArticleVideoDetailClickListener(GameArticleViewHolder host, GameVideoInfo videoInfo) {
        this.host = host;
        this.videoInfo = videoInfo;
    }

    @Override
    public final void onClick(View v) {
        // ToastUtil.put fills this object under the keys "id" and "type", and the object goes to
        // switchToPageWithTab as the page argument.
        JSONObject data = new JSONObject();
        ToastUtil.put(data, "id", videoInfo.id);
        ToastUtil.put(data, "type", "video");
        AppUtils.switchToPageWithTab("game_article", 0, "/article/detail.html", data);
        // The game id is read from host.gameInfo, so setListener must have run on the host before
        // any click arrives.
        StatAggregator.getInstance().addStatWithExtras("detail_gamevideo",
                "zq_xq-zxhd", String.valueOf(host.gameInfo.gameId), String.valueOf(videoInfo.id));
    }

}
