/*
 * Binds the rank-list section. It differs from the kf list in three ways: it adds a title bar
 * above the games, it passes each game's index to the item view, and it uses the "xyrb" channel
 * for detail clicks.
 */
package cn.brivovia.gamemanager.home.main.home.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.brivovia.gamemanager.home.main.home.view.HorizontalGameItemView;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.List;

import jiuyou.lt.R;

/**
 * 首页 - 榜单 holder
 */
public final class RankViewHolder extends BaseGameListHolder {

    @Override
    public void initChildViews() {
        LinearLayout.LayoutParams titleBarParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inflated without a parent, so the layout params are set by hand on the next line.
        RelativeLayout tab = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.home_page_rank_list_title, null);
        tab.setLayoutParams(titleBarParams);
        // Inserted at index 2, so baseContainer must already hold at least two children when this
        // runs.
        baseContainer.addView(tab, 2);
    }

    @Override
    public int getViewType() {
        return 2;
    }

    @Override
    public String getChannelId() {
        return "xyrb";
    }

    @Override
    public void bindGames(List<DownLoadItemDataWrapper> downLoadWrapperList) {
        int count = downLoadWrapperList.size();
        for (int i = 0; i < count; i++) {
            DownLoadItemDataWrapper wrapper = downLoadWrapperList.get(i);
            HorizontalGameItemView childContainer = (HorizontalGameItemView) contentContainer.getChildAt(i);
            // Passing i gives each row its zero-based place in the list.
            childContainer.bindRankedItem(i == count - 1, wrapper, i);
            childContainer.setOnClickListener(new RankItemClickListener(this, wrapper, i));
            childContainer.actionButton.setOnClickListener(new RankDetailClickListener(this, wrapper, i));
        }
    }

    public RankViewHolder(View itemView) {
        super(itemView);
    }

}
