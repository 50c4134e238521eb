/*
 * Opens the article detail page for the holder's video by passing its id, with type video, as JSON
 * parameters. It then records a click statistic with the row position and the video id, so
 * videoInfo must be set before a click.
 */
package cn.brivovia.gamemanager.game.gamedetail.viewholder;

import android.view.View;

import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;

import org.json.JSONObject;

public final class VideoDetailClickListener implements View.OnClickListener {
    final VideoViewHolder holder;

    public VideoDetailClickListener(VideoViewHolder videoViewHolder) {
        this.holder = videoViewHolder;
    }

    @Override
    public final void onClick(View view) {
        JSONObject jSONObject = new JSONObject();
        ToastUtil.put(jSONObject, "id", this.holder.videoInfo.id);
        ToastUtil.put(jSONObject, "type", "video");
        AppUtils.switchToPageWithTab("game_article", 0, "/article/detail.html", jSONObject);
        StatAggregator.getInstance().addStatWithExtras("detail_gamevideo", "zq_xq-zxhd", String.valueOf(this.holder.position), String.valueOf(this.holder.videoInfo.id));
    }
}
