/*
 * Forwards a tap on a row's action button to DownloadButtonHelper.handleButtonClickWithStat with
 * tag "djpd_djrb", section "consolegame" and position + 2. This matches the numbering of
 * GameClickListener, so row 0 reports "2".
 */
package cn.brivovia.gamemanager.home.main.singlegame.adapter2;

import android.view.View;

import cn.brivovia.gamemanager.home.main.home.DownloadButtonHelper;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

final class GameStatClickListener implements View.OnClickListener{
    final SingleGameListHolder holder;
    final DownLoadItemDataWrapper wrapper;
    final int position;

    GameStatClickListener(SingleGameListHolder holder, DownLoadItemDataWrapper wrapper, int position) {
        this.holder = holder;
        this.wrapper = wrapper;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        DownloadButtonHelper.handleButtonClickWithStat(v, wrapper, "djpd_djrb", "consolegame", String.valueOf(position + 2), holder.context);
    }
}
