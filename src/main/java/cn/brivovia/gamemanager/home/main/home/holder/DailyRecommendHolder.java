/*
 * Renders the daily recommendation card ("mrjp", type 1) as compact game rows with no header view,
 * so row i is child i. Each row tap opens the game detail dialog, and each download button goes
 * through DownloadButtonHelper.
 */
package cn.brivovia.gamemanager.home.main.home.holder;

import android.view.View;

import cn.brivovia.gamemanager.home.main.home.DownloadButtonHelper;
import cn.brivovia.gamemanager.home.main.home.view.HorizontalGameItemView;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.List;

/**
 * 游戏列表卡片——每日一荐
 */
public final class DailyRecommendHolder extends BaseGameListHolder {

    public DailyRecommendHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void initChildViews() {

    }

    @Override
    public final int getViewType() {
        return 1;
    }

    @Override
    public final String getChannelId() {
        return "mrjp";
    }

    @Override
    public final void bindGames(List<DownLoadItemDataWrapper> dataWrapperList) {
        final int size = dataWrapperList.size();
        for (int i = 0; i < size; i++) {
            final int position = i; // 从0开始
            final DownLoadItemDataWrapper wrapper = dataWrapperList.get(i);
            HorizontalGameItemView item = (HorizontalGameItemView) contentContainer.getChildAt(position);
            item.bindCompactItem(wrapper);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the row position, which openGameDetail reports as slot position + 2.
                    openGameDetail(wrapper, DailyRecommendHolder.this.getChannelId(), position);
                }
            });
            item.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports slot position + 2, matching the slot openGameDetail reports for this
                    // channel; for example the first row reports "2".
                    DownloadButtonHelper.handleButtonClickWithStat(v, wrapper, sectionId, "index", String.valueOf(position + 2), context);
                }
            });
        }
    }

    @Override
    protected final View.OnClickListener createClickListener() {
        // Returning null instead of the base listener skips its type-based "more" handling.
        return null; // 无切换tab项
    }
}
