/*
 * Opens a video's URL when the single-video image is tapped and logs a click stat with the game
 * id. GameArticleViewHolder uses it only for videos whose type is 1.
 */
package cn.brivovia.gamemanager.game.gamedetail.viewholder;

import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.model.GameVideoInfo;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.AppUtils;

final class VideoClickListener implements View.OnClickListener {

    final GameArticleViewHolder host;
    final GameVideoInfo videoInfo;

    VideoClickListener(GameArticleViewHolder host, GameVideoInfo videoInfo) {
        this.host = host;
        this.videoInfo = videoInfo;
    }

    @Override
    public final void onClick(View v) {
        AppUtils.openUrl(videoInfo.url);
        StatAggregator.getInstance().addStatWithExtra("btn_livevideo", "xqy_xq-yxzb", String.valueOf(host.gameInfo.gameId));
    }

}
