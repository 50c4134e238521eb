/*
 * Hands a tap on a game tile's action button to DownloadButtonHelper, together with the tile's
 * download wrapper, fixed stat keys and the tile's position.
 */
package cn.brivovia.gamemanager.home.main.singlegame.adapter2;

import android.view.View;

import cn.brivovia.gamemanager.home.main.home.DownloadButtonHelper;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

final class GameDownloadClickListener implements View.OnClickListener {
    final GameListViewHolder viewHolder;
    final int position;
    final DownLoadItemDataWrapper wrapper;

    GameDownloadClickListener(GameListViewHolder gameListViewHolder, DownLoadItemDataWrapper downLoadItemDataWrapper, int i) {
        viewHolder = gameListViewHolder;
        wrapper = downLoadItemDataWrapper;
        position = i;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The first game reports "2", one past the "1" that WorthClickListener reports for the
        // section.
        DownloadButtonHelper.handleButtonClickWithStat(view, wrapper, "djpd_mrbw", "consolegame", (position + 2) + "", viewHolder.context);
    }
}
