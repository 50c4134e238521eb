/*
 * Base for sections that show a vertical list of games from an IndexGameListData. onBind creates
 * one HorizontalGameItemView per game in contentContainer, then calls the addFooter hook.
 * bindContent passes the games to the subclass's bindItems, which looks each row up by index, and
 * then reports exposure for the container. refreshItems later rebinds only the download state of
 * those same rows. openGameDetail is the shared path that opens a game's detail page and sends its
 * click stats.
 */
package cn.brivovia.gamemanager.home.main.singlegame.adapter2;

import android.view.View;
import android.widget.LinearLayout;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailArgs;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.gamemanager.home.main.home.view.HorizontalGameItemView;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.ExposureStat;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.IndexGameListData;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.stat.StatSender;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.List;

public abstract class GameListHolder extends BaseSingleGameHolder {

    public GameListHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void onBind() {
        // Each row spans the full width and wraps its height.
        LinearLayout.LayoutParams lv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        IndexGameListData data = (IndexGameListData) gameData.data;
        // Only empty rows are added here, and data is bound later. The list size must not change
        // between onBind and bindContent or refreshItems, because both look children up by the
        // same indexes.
        int len = data.dataWrapperList.size();
        for (int i = 0; i < len; i++) {
            HorizontalGameItemView itemView = new HorizontalGameItemView(context);
            itemView.setLayoutParams(lv);
            contentContainer.addView(itemView);
        }
        addFooter();
    }

    /**
     * Hook called once at the end of onBind; empty by default.
     */
    public void addFooter() {

    }

    @Override
    public final void bindContent() {
        IndexGameListData data = (IndexGameListData) gameData.data;
        List<DownLoadItemDataWrapper> games = data.dataWrapperList;
        bindItems(games);

        List<ExposureStat> exposureStats = data.exposureStats;
        trackExposure(contentContainer, exposureStats);
    }

    public abstract void bindItems(List<DownLoadItemDataWrapper> games);

    public final void refreshItems() {
        IndexGameListData data = (IndexGameListData) gameData.data;
        List<DownLoadItemDataWrapper> games = data.dataWrapperList;
        int size = games.size();
        for (int i = 0; i < size; i++) {
            DownLoadItemDataWrapper wrapper = games.get(i);
            // Child i must be the row created for game i in onBind.
            HorizontalGameItemView itemView = (HorizontalGameItemView) contentContainer.getChildAt(i);
            itemView.bindDownloadState(wrapper, true);
        }
    }

    protected static void openGameDetail(DownLoadItemDataWrapper wrapper, String from, int position) {
        // Nothing happens when wrapper is null or no navigator is available.
        if (wrapper == null || Framework.getInstance().getNavigator() == null) {
            return;
        }
        // When the game has no stat object, both adp and adm fall back to "".
        String adp = (wrapper.getGameStat() != null) ? wrapper.getGameStat().adp : "";
        String adm = (wrapper.getGameStat() != null) ? wrapper.getGameStat().adm : "";
        Framework.getInstance().getNavigator().startFragment(GameDetailNativePage.class.getName(),
                GameDetailArgs.buildArgs(wrapper.getGameId(), null, null, "djpd_" + from, null, null, "djpd_all",
                        adp, adm, null));

        StatSender.sendPojoStatWithAction(wrapper.getGameStat(), "ad_click");
        // The index sent is position + 2, so position 0 reports "2".
        StatSender.sendStat("consolegame", from, wrapper.getGameIdStr(), null, String.valueOf(position + 2));
    }
}
