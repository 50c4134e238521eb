/*
 * Opens the game detail page for a tapped rank row, passing a source string built from the
 * fragment's origin tab and rank tag.
 */
package cn.brivovia.gamemanager.home.category;

import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailArgs;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

final class RankItemClickListener implements AdapterView.OnItemClickListener {

    final CategoryRankFragment fragment;

    RankItemClickListener(CategoryRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // The header count is subtracted to reach the item index; with one header, a tap at
        // position 3 opens item 2. Taps on header or footer rows fall outside the list and are
        // ignored.
        int position = pos - fragment.listHolder.listView.getHeaderViewsCount();
        if (position >= fragment.itemList.size() || position < 0) {
            return;
        }

        DownLoadItemDataWrapper itemData = fragment.itemList.get(position);
        if (itemData != null && itemData.getGame() != null) {
            Game game = itemData.getGame();
            if (game != null) {
                // The source is "flbd_" + originTab + "_" + rankTag; every other detail argument
                // is passed as null.
                Framework
                        .getInstance()
                        .getNavigator()
                        .startFragment(GameDetailNativePage.class.getName(), GameDetailArgs.buildArgs(game.getGameId(), null, null, "flbd_" + fragment.originTab + "_" + fragment.rankTag, null, null, null, null, null, null));
            }
        }
    }
}
