/*
 * A ranked game list card. initChildViews inserts a title row into the base container, and
 * bindGames fills the prebuilt HorizontalGameItemView rows with games in rank order. Each row gets
 * a listener that opens the game's details and another on its action button, and both carry the
 * zero-based row index.
 */
package cn.brivovia.gamemanager.home.main.home.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.brivovia.gamemanager.home.main.home.view.HorizontalGameItemView;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.List;

import jiuyou.lt.R;

public final class GameRankHolder extends BaseGameListHolder {
    public GameRankHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void initChildViews() {
        // title layout
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // The layout is inflated with a null parent, so the root's XML layout params are dropped.
        // The explicit params set next supply full width and wrapped height.
        RelativeLayout titleLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.home_page_rank_list_title, null);
        titleLayout.setLayoutParams(titleLayoutParams);
        baseContainer.addView(titleLayout, 2);
    }

    @Override
    public final int getViewType() {
        return 2;
    }

    @Override
    public final String getChannelId() {
        return "wyrb";
    }

    @Override
    public final void bindGames(List<DownLoadItemDataWrapper> games) {
        // contentContainer must already hold at least games.size() HorizontalGameItemView
        // children, because getChildAt returns null past the end. Only the last row, where i ==
        // size - 1, gets true for bindRankedItem.
        int size = games.size();
        for (int i = 0; i < size; i++) {
            DownLoadItemDataWrapper gameItem = games.get(i);
            HorizontalGameItemView itemView = (HorizontalGameItemView) contentContainer.getChildAt(i);
            // 绑定游戏游戏
            itemView.bindRankedItem(i == (size - 1), games.get(i), i);
            itemView.setOnClickListener(new GameRankItemClickListener(this, gameItem, i));
            itemView.actionButton.setOnClickListener(new RankItemButtonClickListener(this, gameItem, i));
        }
    }
}
