/*
 * Opens the detail dialog for the tapped game in GameListViewHolder's list and sends click stats.
 * The index fixed at bind time is used to find both the game and its exposure stat.
 */
package cn.brivovia.gamemanager.home.main.singlegame.adapter2;

import android.view.View;

import cn.brivovia.gamemanager.game.base.pojo.base.Stat;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailArgs;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.library.stat.StatSender;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

final class GameItemClickListener implements View.OnClickListener {
    final GameListViewHolder viewHolder;
    final int position;

    GameItemClickListener(GameListViewHolder viewHolder, int position) {
        this.viewHolder = viewHolder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (viewHolder.gameListData != null) {
            // The wrapper is read at click time from the holder's current data; a null wrapper
            // makes the tap do nothing.
            DownLoadItemDataWrapper wrapper = viewHolder.gameListData.dataWrapperList.get(this.position);
            if (wrapper != null) {
                Stat stat = null;
                // When there is no stat at this index, stat stays null, so adp and adm fall back
                // to empty strings.
                if (viewHolder.gameListData.exposureStats.size() > this.position) {
                    stat = viewHolder.gameListData.exposureStats.get(this.position).stat;
                }

                // Without a navigator the dialog is skipped, but the stats below are still sent.
                if (viewHolder.pageManager != null) {
                    String adp = stat != null ? stat.adp : "";
                    String adm = stat != null ? stat.adm : "";
                    viewHolder.pageManager.openDialog(GameDetailNativePage.class.getName(),
                            GameDetailArgs.buildArgs(wrapper.getGameId(), null, null, "djpd_mrbw", null, null, "djpd_all", adp, adm, null));
                }

                StatSender.sendPojoStatWithAction(stat, "ad_click");
                // The position is reported as index plus two, so the first game is "2", matching
                // GameDownloadClickListener.
                StatSender.sendStat("consolegame", "mrbw", wrapper.getGameId() + "", null, this.position + 2 + "");
            }
        }
    }
}
