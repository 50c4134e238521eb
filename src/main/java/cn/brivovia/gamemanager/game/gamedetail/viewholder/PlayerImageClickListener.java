/*
 * Opens the player screenshot gallery at the tapped image. The bundle carries the starting index,
 * the list's data items, the image urls and a from value of 1, and a click statistic is recorded.
 */
package cn.brivovia.gamemanager.game.gamedetail.viewholder;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.fragment.PlayerImageGalleryFragment;
import cn.brivovia.gamemanager.game.gamedetail.model.PlayerGameImgList;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.stat.behavior.StatAggregator;

import java.util.ArrayList;

final class PlayerImageClickListener implements View.OnClickListener {
    final PlayerGameImageListViewHolder holder;
    final PlayerGameImgList imageList;
    final int index;

    PlayerImageClickListener(PlayerGameImageListViewHolder viewHolder, int i, PlayerGameImgList playerGameImgList) {
        this.holder = viewHolder;
        this.index = i;
        this.imageList = playerGameImgList;
    }

    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("args_index", this.index);
        // Bundle stores parcelable lists only as ArrayList, so getDataList must return one or this
        // cast throws.
        bundle.putParcelableArrayList("args_url_list", (ArrayList) this.imageList.getDataList());
        bundle.putStringArrayList("list", this.imageList.imageUrls);
        bundle.putInt("from", 1);
        bundle.putInt("game_id", this.imageList.totalCount);
        Framework.getInstance().getNavigator().startFragment(PlayerImageGalleryFragment.class.getName(), bundle);
        StatAggregator.getInstance().addStatWithExtra("btn_checkugcpic", "zq_wjjt-lby", String.valueOf(this.imageList.totalCount));
    }
}
