/*
 * Feeds a RecyclerView with one section per SingleGameData entry and picks a holder class for each
 * item type. The constructor indexes the data by view type, which is each entry's itemType minus
 * one. onCreateViewHolder uses that index to give every new holder its data and the exposure
 * listener, then runs an initial onBind. onBindViewHolder only refreshes the header, so section
 * contents are set up once, at creation. Created holders are also kept in the public holders list,
 * and the attach and detach callbacks are passed on to holder methods.
 */
package cn.brivovia.gamemanager.home.main.singlegame.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.brivovia.gamemanager.home.main.exposure.ExposureListener;
import cn.brivovia.gamemanager.home.main.singlegame.SingleGameItemType;
import cn.brivovia.gamemanager.home.main.singlegame.adapter2.AdGridViewHolder;
import cn.brivovia.gamemanager.home.main.singlegame.adapter2.BaseSingleGameHolder;
import cn.brivovia.gamemanager.home.main.singlegame.adapter2.GameListViewHolder;
import cn.brivovia.gamemanager.home.main.singlegame.adapter2.HorizontalGameListViewHolder;
import cn.brivovia.gamemanager.home.main.singlegame.adapter2.NavigateViewHolder;
import cn.brivovia.gamemanager.home.main.singlegame.adapter2.SingleGameCategoryHolder;
import cn.brivovia.gamemanager.home.main.singlegame.adapter2.SingleGameListHolder;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.SingleGameData;
import cn.brivovia.library.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

public final class SingleGameAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final LayoutInflater inflater;

    private List<SingleGameData> gameList;
    /**
     * Keyed by view type. If two entries share an itemType, the later one overwrites the earlier,
     * and every row of that type gets the later data.
     */
    private SparseArray<SingleGameData> itemsByType = new SparseArray<>();
    /**
     * Receives one entry per onCreateViewHolder call, in creation order.
     */
    public ArrayList<BaseSingleGameHolder> holders = new ArrayList<>();

    /**
     * Must be set before holders are created. It is copied into each holder as exposureTracker at
     * creation, so a later change does not reach existing holders.
     */
    public ExposureListener listener;

    @Override
    public final long getItemId(int position) {
        // The ID equals the view type, so rows with the same itemType share an ID; for example,
        // itemType 3 gives ID 2.
        return gameList.get(position).itemType - 1;
    }

    @Override
    public final int getItemViewType(int position) {
        return gameList.get(position).itemType - 1;
    }

    public SingleGameAdapter(Context context, List<SingleGameData> gameList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.gameList = gameList;

        // view types are the item types shifted down by one
        for (SingleGameData data : this.gameList) {
            // For example, an entry with itemType 1 is stored under key 0, the same value
            // getItemViewType returns for its row.
            itemsByType.put(data.itemType - 1, data);
        }
    }

    @Override
    public final int getItemCount() {
        return gameList.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each branch compares viewType with a SingleGameItemType constant minus one, mirroring
        // getItemViewType. A type that matches no branch leaves viewHolder null, and the setup
        // below is skipped.
        BaseSingleGameHolder viewHolder = null;
        if (viewType == (SingleGameItemType.NAVIGATION - 1)) { // 导航
            View view = inflater.inflate(R.layout.singlegame_navigation, parent, false);
            viewHolder = new NavigateViewHolder(view);
        } else if (viewType == (SingleGameItemType.GAME_LIST - 1)) {
            View view = inflater.inflate(R.layout.home_page_data_item, parent, false);
            viewHolder = new GameListViewHolder(view);
        } else if (viewType == (SingleGameItemType.CATEGORY - 1)
                || viewType == (SingleGameItemType.SECOND_CATEGORY - 1)) { // 分类导航
            // Both category types get a vertical LinearLayout built in code rather than an
            // inflated layout. It has size_10 margins on the left, right and bottom and the
            // panel_stroke background.
            LinearLayout linearLayout = new LinearLayout(context);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            int margins = (int) context.getResources().getDimension(R.dimen.size_10);
            layoutParams.setMargins(margins, 0, margins, margins);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setLayoutParams(layoutParams);
            linearLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.panel_stroke));
            viewHolder = new SingleGameCategoryHolder(linearLayout);

        } else if (viewType == (SingleGameItemType.HORIZONTAL_GAME_LIST - 1)) {
            View view = inflater.inflate(R.layout.home_page_data_item, parent, false);

            viewHolder = new HorizontalGameListViewHolder(view);
        } else if (viewType == (SingleGameItemType.AD_GRID - 1)) // 广告位
        {
            View view = inflater.inflate(R.layout.home_page_data_item, parent, false);

            viewHolder = new AdGridViewHolder(view);
        } else if (viewType == (SingleGameItemType.SINGLE_GAME_LIST - 1)) {
            View view = inflater.inflate(R.layout.home_page_data_item, parent, false);
            viewHolder = new SingleGameListHolder(view);
        }

        if (viewHolder != null) {
            // Data is looked up by view type, not by position, and onBind runs here once, before
            // the holder is bound to any position.
            viewHolder.gameData = itemsByType.get(viewType);
            viewHolder.exposureTracker = listener;
            viewHolder.onBind();
        }

        holders.add(viewHolder);
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder is cast to BaseSingleGameHolder, so all holders must come from
        // onCreateViewHolder.
        BaseSingleGameHolder singleHolder = (BaseSingleGameHolder) holder;
        singleHolder.bindHeader();
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        ((BaseSingleGameHolder) holder).onRecycle();
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        ((BaseSingleGameHolder) holder).onAppear();
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        // The holder is cast to BaseSingleGameHolder before the default handling runs, so a holder
        // of any other type would throw ClassCastException.
        super.onViewRecycled((BaseSingleGameHolder) holder);
    }

}
