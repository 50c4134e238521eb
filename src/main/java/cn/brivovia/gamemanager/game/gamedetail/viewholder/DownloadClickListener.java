/*
 * Handles a tap on the download button of a recommended-game card. The shared button helper
 * performs the action, then a download statistic is recorded with the card's game id and the
 * current detail page's game id.
 */
package cn.brivovia.gamemanager.game.gamedetail.viewholder;

import android.view.View;

import cn.brivovia.gamemanager.home.main.home.DownloadButtonHelper;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.adapter.progressbutton.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

final class DownloadClickListener implements View.OnClickListener {
    final LikeGameViewHolder holder;
    final DownLoadItemDataWrapper wrapper;

    DownloadClickListener(LikeGameViewHolder viewHolder, DownLoadItemDataWrapper downLoadItemDataWrapper) {
        this.holder = viewHolder;
        this.wrapper = downLoadItemDataWrapper;
    }

    @Override
    public final void onClick(View view) {
        DownloadButtonHelper.handleButtonClickWithStat(view, this.wrapper, null, null, null, this.holder.context);
        // The button text is compared after the helper call, so the statistic fires only when the
        // button shows the download label at that point.
        if (((CircularProgressButton) view).getText().toString().equals("下载")) {
            StatAggregator.getInstance().addStatWithExtras("btn_down", "zq_cnxh", String.valueOf(this.wrapper.getGameId()), String.valueOf(((BaseGameDetailViewHolder) this.holder).gameInfo.gameId));
        }
    }
}
