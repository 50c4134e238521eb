/*
 * Forwards a tap on a button to DownloadButtonHelper.handleButtonClickWithStat with tag
 * "djpd_jptj", section "consolegame", the holder's context and a one-based position, so index 0 is
 * sent as "1".
 */
package cn.brivovia.gamemanager.home.main.singlegame.adapter2;

import android.view.View;

import cn.brivovia.gamemanager.home.main.home.DownloadButtonHelper;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

final class DjpdJptjClickListener implements View.OnClickListener {
    final HorizontalGameListViewHolder holder;
    final DownLoadItemDataWrapper wrapper;
    final int position;

    DjpdJptjClickListener(HorizontalGameListViewHolder holder, DownLoadItemDataWrapper wrapper, int position) {
        this.holder = holder;
        this.wrapper = wrapper;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        DownloadButtonHelper.handleButtonClickWithStat(v, wrapper, "djpd_jptj", "consolegame", String.valueOf(position + 1), holder.context);
    }
}
