/*
 * Opens the game detail page for a tapped row of a CrackGameDetailFragment list, passing the
 * game's id and the fragment's stat tag; every other argument is null.
 */
package cn.brivovia.gamemanager.game.gameinfo.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailArgs;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

final class GameItemClickListener implements AdapterView.OnItemClickListener {
    final CrackGameDetailFragment fragment;

    GameItemClickListener(CrackGameDetailFragment fragment0) {
        this.fragment = fragment0;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        CrackGameDetailFragment detailFragment = fragment;
        // List positions count header views. Example: with one header, position 3 maps to dataList
        // index 2.
        int pos = position - detailFragment.listView.loadMoreListView.getHeaderViewsCount();
        // Taps on headers or footers fall outside dataList and are ignored, as are rows that carry
        // no game.
        if (pos < detailFragment.dataList.size() && pos >= 0) {
            DownLoadItemDataWrapper itemData = detailFragment.dataList.get(pos);
            if (itemData != null && itemData.getGame() != null) {
                Game game = itemData.getGame();
                if (game != null) {
                    Framework.getInstance().getNavigator().startFragment(GameDetailNativePage.class.getName(), GameDetailArgs.buildArgs(game.getGameId(), null, null, detailFragment.statTag, null, null, null, null, null, null));
                }
            }
        }
    }
}
