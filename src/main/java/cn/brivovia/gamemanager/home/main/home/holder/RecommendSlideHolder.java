/*
 * Renders the editor recommendation card: a BannerView carousel of ad images above a horizontal
 * row of VerticalGameItemView games. buildContent creates these views once from
 * IndexEditorRecommendData. bindContent sets the carousel images, starts auto sliding, binds each
 * game cell and reports exposure for both parts. The holder itself receives carousel taps through
 * BannerView.ItemClickListener, and onAttach and onDetach restart and stop the auto slide.
 */
package cn.brivovia.gamemanager.home.main.home.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import cn.brivovia.gamemanager.game.base.pojo.base.Adm;
import cn.brivovia.gamemanager.game.base.pojo.base.Stat;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailArgs;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.gamemanager.home.main.common.BannerView;
import cn.brivovia.gamemanager.home.main.home.DownloadButtonHelper;
import cn.brivovia.gamemanager.home.main.home.view.VerticalGameItemView;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.IndexEditorRecommendData;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Navigator;
import cn.brivovia.library.stat.StatSender;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.util.AppUtils;

import org.json.JSONObject;

import jiuyou.lt.R;

/**
 * 推荐大图
 */
public final class RecommendSlideHolder extends IndexItemHolder implements BannerView.ItemClickListener {

    public BannerView slideView;
    public LinearLayout gridContainer;
    /**
     * Cached from indexData in buildContent; bindContent and the click handlers read it, so
     * buildContent must run first.
     */
    public IndexEditorRecommendData recommendData;
    /**
     * Fetched once in the constructor and may be null, which the game cell click checks.
     */
    Navigator navigator;

    public RecommendSlideHolder(View itemView) {
        super(itemView);
        navigator = Framework.getInstance().getNavigator();
    }

    @Override
    public final void buildContent() {
        super.buildContent();

        recommendData = (IndexEditorRecommendData) indexData.data;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        slideView = new BannerView(context);
        slideView.setId(R.id.recommend_slideView);
        slideView.setLayoutParams(params);
        // Routes carousel taps to onItemClick on this holder.
        slideView.listener = this;
        contentContainer.addView(slideView);

        gridContainer = new LinearLayout(context);
        gridContainer.setId(R.id.recommend_grid_container);
        gridContainer.setLayoutParams(params);
        gridContainer.setOrientation(LinearLayout.HORIZONTAL);
        contentContainer.addView(gridContainer);

        // Zero width with weight 1 splits the row evenly; with four games, each gets a quarter.
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        int size = recommendData.dataWrapperList.size();
        for (int i = 0; i < size; i++) {
            VerticalGameItemView gameItem = new VerticalGameItemView(context);
            gameItem.setLayoutParams(itemParams);
            gridContainer.addView(gameItem);
        }
    }

    @Override
    public final void bindContent() {
        // The carousel is filled and started only when both the image URLs and their exposure
        // stats are present.
        if (recommendData.imageUrls != null && recommendData.gamePicExStat != null) {
            slideView.setImageUrls(recommendData.imageUrls);
            reportExposure(slideView, recommendData.gamePicExStat);
            slideView.startAutoSlide();
        }

        int size = recommendData.dataWrapperList.size();
        for (int i = 0; i < size; i++) {
            final int position = i;
            final VerticalGameItemView gameItem = (VerticalGameItemView) gridContainer.getChildAt(i);
            final DownLoadItemDataWrapper wrapper = recommendData.dataWrapperList.get(i);
            gameItem.bindData(wrapper);
            gameItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recommendData != null) {
                        // Reads the list at tap time rather than the captured wrapper, so a
                        // rebound holder opens the current game for that cell.
                        final DownLoadItemDataWrapper wrapper = recommendData.dataWrapperList.get(position);
                        if (wrapper != null) {
                            Stat stat = null;
                            // Takes a stat only when exposureStats has an entry for this cell;
                            // otherwise the ad ids fall back to empty strings and a null stat is
                            // passed to the click report.
                            if (recommendData.exposureStats.size() > position) {
                                stat = recommendData.exposureStats.get(position).stat;
                            }
                            if (navigator != null) {
                                String adp = stat != null ? stat.adp : "";
                                String adm = stat != null ? stat.adm : "";
                                navigator.openDialog(GameDetailNativePage.class.getName(),
                                        GameDetailArgs.buildArgs(wrapper.getGameId(), null, null, "sy_rmyx", null, null, "sy", adp, adm, null));
                            }
                            StatSender.sendPojoStatWithAction(stat, "ad_click");
                            // Position 0 reports slot "3", the same slot its download button
                            // reports below.
                            StatSender.sendStat("index", "rmyx", wrapper.getGameId() + "", null, String.valueOf(position + 3)/*广告图占了一个格子*/);
                        }
                    }
                }
            });
            gameItem.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DownloadButtonHelper.handleButtonClickWithStat(v, wrapper, "rmyx", "index", String.valueOf(position + 3)/*广告图占了一个格子*/, context);
                }
            });
        }
        // Exposure for the grid is reported once per bind, after all cells are wired.
        reportExposure(gridContainer, recommendData.exposureStats);
    }

    @Override
    public void onItemClick() {
        // The carousel's current page selects both the ad and its exposure stat, so adms and
        // gamePicExStat must line up by index.
        int position = slideView.currentPosition;
        try {
            if (recommendData != null && recommendData.gamePics != null && recommendData.gamePics.adms != null) {
                Adm adm = recommendData.gamePics.adms.get(position);
                String ad_url = adm.url;
                if (!TextUtils.isEmpty(ad_url)) {
                    // Adds the "sy"/"rmyx" source and the ad's position and material ids to the
                    // URL before opening it.
                    ad_url = StatSender.buildAdStatQuery(ad_url, "sy", "rmyx", adm.adpId, adm.admId);
                    AppUtils.switchToPage((String) null, (JSONObject) null, ad_url);
                    StatSender.sendPojoStatWithAction(recommendData.gamePicExStat.get(position).stat, "ad_click");
                    // Reports the carousel page 1-based; for example page 0 is reported as "1".
                    StatSender.sendStat("index", "rmyxjdt", null, null, String.valueOf(position + 1));
                }
            }
        } catch (IndexOutOfBoundsException e) {
            StatLogger.logException(e);
        }
    }

    @Override
    public void onAttach() {
        // Requires the inherited bound flag as well as the view, so attaching before binding does
        // not start sliding.
        if (slideView != null && bound) {
            slideView.startAutoSlide();
        }
    }

    @Override
    public void onDetach() {
        // Null until buildContent has run.
        if (slideView != null) {
            slideView.stopAutoSlide();
        }
    }
}
