/*
 * Opens the player-image list screen when an image in the game image section is tapped. On each
 * click it gathers the adapter's non-player image URLs, passes them with the game id, image count
 * and layout flags in a Bundle, and records a click statistic.
 */
package cn.brivovia.gamemanager.game.gamedetail.adapter;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.model.GameImage;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.stat.behavior.StatAggregator;

import java.util.ArrayList;

final class PlayerImageClickListener implements android.view.View.OnClickListener {
    final GameImage image;
    final GameImageAdapter section;

    PlayerImageClickListener(GameImageAdapter gameImageadapter, GameImage gameimage) {
        section = gameImageadapter;
        image = gameimage;
    }

    @Override
    public final void onClick(View view) {
        ArrayList<String> arraylist = new ArrayList<String>();
        // Reads the adapter's fields at click time, not at construction, so the latest list is
        // used.
        for (int i = 0; i < section.nonPlayerImages.size(); i++) {
            arraylist.add(section.nonPlayerImages.get(i).imgUrl);
        }

        Bundle bundle = new Bundle();
        bundle.putInt("game_id", section.gameId);
        bundle.putInt("count", image.playerImgCounts);
        bundle.putBoolean("bool", section.isPlayerImageVertical);
        bundle.putStringArrayList("list", arraylist);
        bundle.putBoolean("has_forum", section.showPlayerImages);
        Framework.getInstance().getNavigator().startFragment(cn.brivovia.gamemanager.game.gamedetail.fragment.PlayerImageListFragment.class.getName(), bundle);
        // The third argument is "Y" when the image reports any player images and "N" when its
        // count is 0.
        StatAggregator.getInstance().addStatWithExtras("btn_ugcpic", "zq_xq-jj", image.playerImgCounts == 0 ? "N" : "Y", String.valueOf(section.gameId));
    }
}
