/*
 * Opens the live video's url on tap and records a statistic with the holder's position, so the
 * holder's videoInfo must be set before any click.
 */
package cn.brivovia.gamemanager.game.gamedetail.viewholder;

import android.view.View;

import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.AppUtils;

public final class LiveVideoClickListener implements View.OnClickListener {
    final VideoViewHolder holder;

    public LiveVideoClickListener(VideoViewHolder videoViewHolder) {
        this.holder = videoViewHolder;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.openUrl(this.holder.videoInfo.url);
        StatAggregator.getInstance().addStatWithExtra("btn_livevideo", "xqy_xq-yxzb", String.valueOf(this.holder.position));
    }
}
