/*
 * Opens a tapped game video and logs the video stat with the game id.
 */
package cn.brivovia.gamemanager.game.gamedetail.adapter;

import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.model.GameImage;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.PageRouter;

final class VideoClickListener implements View.OnClickListener {
    final GameImageAdapter adapter;
    final GameImage image;

    VideoClickListener(GameImageAdapter gameImageAdapter, GameImage gameImage) {
        this.adapter = gameImageAdapter;
        this.image = gameImage;
    }

    @Override
    public final void onClick(View view) {
        // videoType 1 opens the video with its article info, and 2 opens only the URL; any other
        // type opens nothing but still logs the stat.
        if (this.image.videoType == 1) {
            PageRouter.openVideoWithInfo(this.image.videoUrl, this.image.articleVideoInfo);
        } else if (this.image.videoType == 2) {
            PageRouter.openVideo(this.image.videoUrl);
        }
        StatAggregator.getInstance().addStatWithExtra("btn_playgamevideo", "zq_xq-jj", String.valueOf(this.adapter.gameId));
    }
}
