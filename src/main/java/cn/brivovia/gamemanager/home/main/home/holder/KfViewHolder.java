/*
 * Binds the kf game-list section. Each game goes into an already built HorizontalGameItemView
 * child of contentContainer. Each row gets one listener for the row and one for its action button.
 */
package cn.brivovia.gamemanager.home.main.home.holder;

import android.view.View;

import cn.brivovia.gamemanager.home.main.home.view.HorizontalGameItemView;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.List;

/**
 * 首页 - kf 游戏列表 holder
 */
public final class KfViewHolder extends BaseGameListHolder {

    /**
     * No extra views are added for this list.
     */
    @Override
    public void initChildViews() {
    }

    @Override
    public int getViewType() {
        return 3;
    }

    @Override
    public String getChannelId() {
        return "kf";
    }

    @Override
    public void bindGames(List<DownLoadItemDataWrapper> downLoadWrapperList) {
        // For each game, child i of contentContainer must already be a HorizontalGameItemView,
        // because the loop casts it and binds into it.
        int count = downLoadWrapperList.size();
        for (int i = 0; i < count; i++) {
            DownLoadItemDataWrapper wrapper = downLoadWrapperList.get(i);
            HorizontalGameItemView childContainer =
                    (HorizontalGameItemView) contentContainer.getChildAt(i);
            // The first argument is true only for the last row.
            childContainer.bindItem(i == count - 1, wrapper);
            // New listeners are created on every bind, so each captures the current wrapper and
            // index.
            childContainer.setOnClickListener(new KfItemClickListener(this, wrapper, i));
            childContainer.actionButton.setOnClickListener(new KfDetailClickListener(this, wrapper, i));
        }
    }

    public KfViewHolder(View itemView) {
        super(itemView);
    }

}
