/*
 * A ranked game list card like GameRankHolder, sharing its view type 2 and its title layout, but
 * relabelling one title text view and using its own channel id and listeners. bindGames fills
 * prebuilt HorizontalGameItemView rows in order and marks only the last one. It wires a row click
 * and an action-button click for each game.
 */
package cn.brivovia.gamemanager.home.main.home.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.home.main.home.view.HorizontalGameItemView;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.List;

import jiuyou.lt.R;

public final class HotDegreeRankHolder extends BaseGameListHolder {

    public HotDegreeRankHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void initChildViews() {
        // title layout
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // With a null parent the inflated root loses its XML layout params, which is why
        // setLayoutParams is applied before the title is inserted.
        RelativeLayout titleLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.home_page_rank_list_title, null);
        TextView titleTextView = (TextView) titleLayout.findViewById(R.id.layout_hot_degree);
        titleTextView.setText("期待值");
        titleLayout.setLayoutParams(titleLayoutParams);
        // Index 2 places the title after the container's first two children. addView rejects an
        // index larger than the current child count.
        baseContainer.addView(titleLayout, 2);
    }

    @Override
    public final int getViewType() {
        return 2;
    }

    @Override
    public final String getChannelId() {
        return "xyqdb";
    }

    @Override
    public final void bindGames(List<DownLoadItemDataWrapper> games) {
        // 内容
        int size = games.size();
        for (int i = 0; i < size; i++) {
            DownLoadItemDataWrapper gameItem = games.get(i);
            // contentContainer must hold at least games.size() prebuilt children. An empty list
            // binds nothing.
            HorizontalGameItemView itemView = (HorizontalGameItemView) contentContainer.getChildAt(i);
            // 绑定游戏游戏
            itemView.bindRankedItem(i == (size - 1), gameItem, i);
            // 条目点击
            itemView.setOnClickListener(new XyqdbClickListener(this, gameItem, i));
            // 下载按钮点击
            itemView.actionButton.setOnClickListener(new IndexClickListener(this, gameItem, i));
        }
    }
}
