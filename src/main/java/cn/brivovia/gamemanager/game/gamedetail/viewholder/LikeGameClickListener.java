/*
 * Handles a tap on one card of the recommended-games row. It looks up the card's game by index in
 * the holder's current list, then opens that game's detail page with the current game passed as
 * lastGameId. It also sends an ad click statistic and a detail click statistic.
 */
package cn.brivovia.gamemanager.game.gamedetail.viewholder;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

final class LikeGameClickListener implements View.OnClickListener {
    final LikeGameViewHolder holder;
    final int index;

    LikeGameClickListener(LikeGameViewHolder viewHolder, int i) {
        this.holder = viewHolder;
        this.index = i;
    }

    @Override
    public final void onClick(View view) {
        if (this.holder.gameInfo != null) {
            // The index was fixed when the card was bound and is resolved against the list at
            // click time; a null entry opens nothing.
            DownLoadItemDataWrapper downLoadItemDataWrapper = this.holder.gameInfo.dataWrapperList.get(this.index);
            if (downLoadItemDataWrapper != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("gameId", downLoadItemDataWrapper.getGameId());
                bundle.putInt("lastGameId", ((BaseGameDetailViewHolder) this.holder).gameInfo.gameId);
                Framework.getInstance().getNavigator().startFragment(GameDetailNativePage.class.getName(), bundle);
                // The ad statistic key joins the scene and slot ids, e.g. scene 3 and slot 8 give
                // 3_8.
                StatAggregator.getInstance().addStatWithExtras("ad_click", this.holder.gameInfo.sceneId + "_" + this.holder.gameInfo.slotId, String.valueOf(downLoadItemDataWrapper.getGameId()), String.valueOf(((BaseGameDetailViewHolder) this.holder).gameInfo.gameId));
                StatAggregator.getInstance().addStatWithExtras("detail_game", "zq_cnxh", String.valueOf(downLoadItemDataWrapper.getGameId()), String.valueOf(((BaseGameDetailViewHolder) this.holder).gameInfo.gameId));
            }
        }
    }
}
