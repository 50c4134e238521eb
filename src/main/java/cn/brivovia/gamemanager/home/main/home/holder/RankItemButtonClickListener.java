/*
 * Passes a tap on a ranked row's action button to DownloadButtonHelper, together with statistic
 * data for that row.
 */
package cn.brivovia.gamemanager.home.main.home.holder;

import android.view.View;

import cn.brivovia.gamemanager.home.main.home.DownloadButtonHelper;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

final class RankItemButtonClickListener implements View.OnClickListener {
    final GameRankHolder holder;
    final DownLoadItemDataWrapper wrapper;
    final int position;

    RankItemButtonClickListener(GameRankHolder holder, DownLoadItemDataWrapper wrapper, int position) {
        this.holder = holder;
        this.wrapper = wrapper;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // The stat position is the zero-based row index plus two, so the first row reports "2" and
        // the third reports "4".
        DownloadButtonHelper.handleButtonClickWithStat(v, wrapper, holder.sectionId, "index", String.valueOf(position + 2), holder.context);
    }
}
