/*
 * Shows a row of recommended games as equal-width vertical cards. initViews builds one card per
 * column, using the count given to the constructor. bindData fills cards from the item's
 * LikeGameInfo and attaches card and download-button listeners that read gameInfo back from this
 * holder. refreshGames rebinds only the download buttons, and onExpose reports one ad impression
 * per game.
 */
package cn.brivovia.gamemanager.game.gamedetail.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.game.gamedetail.model.LikeGameInfo;
import cn.brivovia.gamemanager.home.main.home.view.VerticalGameItemView;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

public final class LikeGameViewHolder extends BaseGameDetailViewHolder {
    /**
     * Cards kept in the order they were added to the container, so index i matches child i and
     * entry i of the game list.
     */
    private List<VerticalGameItemView> cardViews = new ArrayList<>();
    private LinearLayout container;
    private int columnCount = 0;
    LikeGameInfo gameInfo;
    TextView titleView;

    public LikeGameViewHolder(View itemView, int i) {
        super(itemView);
        this.columnCount = i;
    }

    @Override
    public final void bindData() {
        this.gameInfo = (LikeGameInfo) this.item.data;
        // An empty title leaves the text the view already shows.
        if (!TextUtils.isEmpty(this.item.title)) {
            this.titleView.setText(this.item.title);
        }
        // A null info, a null list or an empty list skips binding and leaves the cards as they
        // were.
        if (this.gameInfo != null && this.gameInfo.dataWrapperList != null && this.gameInfo.dataWrapperList.size() > 0) {
            for (int i = 0; i < this.gameInfo.dataWrapperList.size(); i++) {
                VerticalGameItemView verticalGameItemView = this.cardViews.get(i);
                DownLoadItemDataWrapper downLoadItemDataWrapper = this.gameInfo.dataWrapperList.get(i);
                verticalGameItemView.bindData(downLoadItemDataWrapper);
                // Listeners are recreated on each bind. The card listener keeps only the index,
                // while the download listener keeps the wrapper itself.
                verticalGameItemView.setOnClickListener(new LikeGameClickListener(this, i));
                verticalGameItemView.actionButton.setOnClickListener(new DownloadClickListener(this, downLoadItemDataWrapper));
            }
        }
    }

    @Override
    public final void initViews() {
        LinearLayout view = (LinearLayout) this.itemView;
        this.titleView = (TextView) view.findViewById(R.id.tv_title);
        this.container = (LinearLayout) view.findViewById(R.id.ll_game_container);
        for (int i = 0; i < this.columnCount; i++) {
            // Width 0 with weight 1 and wrap-content height gives each card an equal share of the
            // row; three cards each take a third.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
            VerticalGameItemView verticalGameItemView = new VerticalGameItemView(this.context);
            verticalGameItemView.setPadding(0, 0, 0, this.context.getResources().getDimensionPixelSize(R.dimen.margin_14dp));
            ((ViewGroup.MarginLayoutParams) verticalGameItemView.findViewById(R.id.ivAppIcon).getLayoutParams()).topMargin = this.context.getResources().getDimensionPixelSize(R.dimen.margin_14dp);
            verticalGameItemView.setLayoutParams(layoutParams);
            this.container.addView(verticalGameItemView);
            this.cardViews.add(verticalGameItemView);
        }
    }

    public final void refreshGames() {
        // Children are read by position, which are the cards added in initViews; only their
        // download buttons are rebound.
        int size = this.gameInfo.dataWrapperList.size();
        for (int i = 0; i < size; i++) {
            ((VerticalGameItemView) this.container.getChildAt(i)).bindDownloadButton(this.gameInfo.dataWrapperList.get(i));
        }
    }

    @Override
    public final void onExpose() {
        // Sends one ad_show statistic per game under the scene_slot key before the base exposure
        // handling runs.
        for (int i = 0; i < this.gameInfo.dataWrapperList.size(); i++) {
            int gameId = this.gameInfo.dataWrapperList.get(i).getGameId();
            StatAggregator.getInstance().addStatWithExtras("ad_show", this.gameInfo.sceneId + "_" + this.gameInfo.slotId, String.valueOf(gameId), String.valueOf(((BaseGameDetailViewHolder) this).gameInfo.gameId));
        }
        super.onExpose();
    }
}
