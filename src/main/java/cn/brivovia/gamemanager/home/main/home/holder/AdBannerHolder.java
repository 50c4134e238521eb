/*
 * Renders the open-test game list card ("kc") with a banner above the game rows. initChildViews
 * adds the banner as the container's first child, and BaseGameListHolder.buildContent calls it
 * before adding one HorizontalGameItemView per game, so each game row sits at child index position
 * + 1. bindGames wires each row to the game detail dialog and to the download button. bindData
 * shows the banner only when the focus game has ad and event data, and sends a banner tap either
 * to the ad page or to the game detail dialog.
 */
package cn.brivovia.gamemanager.home.main.home.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailArgs;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.gamemanager.home.main.home.DownloadButtonHelper;
import cn.brivovia.gamemanager.home.main.home.view.BannerItemView;
import cn.brivovia.gamemanager.home.main.home.view.HorizontalGameItemView;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.ExposureStat;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.IndexData;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.IndexOpenTestData;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.stat.StatSender;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.TimeFormatUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 游戏列表卡片——广告图
 */
public final class AdBannerHolder extends BaseGameListHolder {
    BannerItemView adView;

    public AdBannerHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void initChildViews() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        adView = new BannerItemView(context);
        adView.setLayoutParams(params);
        // Starts hidden; bindData reveals it only when the focus game carries both ad and event
        // data.
        adView.setVisibility(View.GONE);
        contentContainer.addView(adView);
    }

    @Override
    public final int getViewType() {
        // Type 3 makes refreshGames show intros, and makes the base click listener open the game
        // event page on tab 0 for this channel.
        return 3;
    }

    @Override
    public final String getChannelId() {
        return "kc";
    }

    @Override
    public final void bindGames(List<DownLoadItemDataWrapper> dataWrapperList) {
        final int size = dataWrapperList.size();
        for (int i = 0; i < size; i++) {
            final int position = i; // 从0开始
            final DownLoadItemDataWrapper wrapper = dataWrapperList.get(i);
            // Offset by one to skip the banner at child 0; for example the first game (position 0)
            // is child 1.
            HorizontalGameItemView item = (HorizontalGameItemView) contentContainer.getChildAt(position + 1);
            item.bindItem(position == size - 1, wrapper);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGameDetail(wrapper, AdBannerHolder.this.getChannelId(), position);
                }
            });
            item.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position 0 reports "3", the same slot openGameDetail reports for a row tap
                    // in "kc".
                    DownloadButtonHelper.handleButtonClickWithStat(v, wrapper, sectionId, "index", String.valueOf(position + 3) /*广告图占了一个格子*/, context);
                }
            });
        }
    }

    @Override
    public final void bindData(IndexData indexData) {
        // The cast assumes this card's data is IndexOpenTestData, whose focusGame feeds the
        // banner.
        IndexOpenTestData openTestData = (IndexOpenTestData) indexData.data;
        final Game game = openTestData.focusGame;
        if (game == null || game.adm == null || game.event == null) {
            adView.setVisibility(View.GONE);
            return;
        }
        adView.setVisibility(View.VISIBLE);
        final String imageUrl = game.adm.imageUrl;
        final String gameName = game.getGameName();
        final String gameEventTitle = game.getEventType();
        // Reformats the server start time from "yyyy-MM-dd HH:mm:ss" to "MM-dd HH:mm", dropping
        // the year and the seconds.
        final String gameEventTimeStr = TimeFormatUtils.convertDateFormat(game.event.startTime, "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm");
        adView.bindData(imageUrl, gameName);
        adView.eventTime.setText(gameEventTimeStr);
        adView.eventType.setText(gameEventTitle);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the data bound at tap time rather than the captured game, so a rebound
                // holder opens its current focus game; the first exposure stat supplies the ad
                // ids.
                IndexOpenTestData openTestData = (IndexOpenTestData) AdBannerHolder.this.indexData.data;
                Game game = openTestData.focusGame;
                ExposureStat exposureStat = openTestData.exposureStats.get(0);
                if (game != null && game.adm != null && exposureStat != null) {
                    int gameId = game.getGameId();
                    // A non-positive game id is reported as an empty id string.
                    String gameIdStr = gameId > 0 ? String.valueOf(gameId) : "";
                    if (!TextUtils.isEmpty(game.adm.url)) { // 打开H5广告页
                        AppUtils.switchToPage((String) null, (JSONObject) null, game.adm.url);
                    } else { // 打开游戏详情
                        Framework.getInstance().getNavigator().openDialog(GameDetailNativePage.class.getName(),
                                GameDetailArgs.buildArgs(gameId, null, null, "sy_kc", null, null, "sy", exposureStat.stat.adp, exposureStat.stat.adm, null));
                    }
                    StatSender.sendPojoStatWithAction(exposureStat.stat, "ad_click");
                    // The "2" reports the banner as slot 2, one ahead of the first game row, which
                    // reports slot 3.
                    StatSender.sendStat("index", "kc", gameIdStr, null, "2");
                }
            }
        });
    }
}
