/*
 * Feeds a RecyclerView with the sections of a game detail page. The list passed in is copied into
 * a SparseArray keyed by index, and each position is also its own view type. That lets
 * onCreateViewHolder read the section at that position and build a holder sized for its data.
 * Every holder gets the shared GameDetailItem as listener and is bound only once, and attach and
 * detach events are passed on to it.
 */
package cn.brivovia.gamemanager.game.gamedetail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailTab;
import cn.brivovia.gamemanager.game.gamedetail.model.GameArticleInfo;
import cn.brivovia.gamemanager.game.gamedetail.model.GameCommentInfo;
import cn.brivovia.gamemanager.game.gamedetail.model.GameDetailData;
import cn.brivovia.gamemanager.game.gamedetail.model.GameDetailInfo;
import cn.brivovia.gamemanager.game.gamedetail.model.GameDetailItem;
import cn.brivovia.gamemanager.game.gamedetail.model.GameEventInfo;
import cn.brivovia.gamemanager.game.gamedetail.model.GameStrategyInfo;
import cn.brivovia.gamemanager.game.gamedetail.model.LikeGameInfo;
import cn.brivovia.gamemanager.game.gamedetail.view.ExpandableView;
import cn.brivovia.gamemanager.game.gamedetail.viewholder.BaseGameDetailViewHolder;
import cn.brivovia.gamemanager.game.gamedetail.viewholder.EmptyDataViewHolder;
import cn.brivovia.gamemanager.game.gamedetail.viewholder.EntranceViewHolder;
import cn.brivovia.gamemanager.game.gamedetail.viewholder.GameArticleViewHolder;
import cn.brivovia.gamemanager.game.gamedetail.viewholder.GameCommentsViewHolder;
import cn.brivovia.gamemanager.game.gamedetail.viewholder.GameEventViewHolder;
import cn.brivovia.gamemanager.game.gamedetail.viewholder.GameIntroduceViewHolder;
import cn.brivovia.gamemanager.game.gamedetail.viewholder.GameRelatedInfoViewHolder;
import cn.brivovia.gamemanager.game.gamedetail.viewholder.GameStrategySingleViewHolder;
import cn.brivovia.gamemanager.game.gamedetail.viewholder.GameStrategyTwoColumnViewHolder;
import cn.brivovia.gamemanager.game.gamedetail.viewholder.GameStrategyViewHolder;
import cn.brivovia.gamemanager.game.gamedetail.viewholder.LikeGameViewHolder;
import cn.brivovia.gamemanager.game.gamedetail.viewholder.MustReadViewHolder;

import java.util.List;

import jiuyou.lt.R;

public final class GameDetailAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Keys run from 0 to n-1 in list order, so a key is also the adapter position.
     */
    private SparseArray<GameDetailData> items = new SparseArray<>();
    private final GameDetailItem listener;

    public GameDetailAdapter(Context context, List<GameDetailData> list, GameDetailItem gameDetailItem) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = gameDetailItem;
        // A list of three sections ends up under keys 0, 1 and 2; an empty list gives an adapter
        // with no items.
        int position = 0;
        for (GameDetailData data : list) {
            this.items.put(position, data);
            position++;
        }
    }

    @Override
    public final long getItemId(int position) {
        // Item ids equal positions, so an id follows a section only as long as the sections keep
        // their order.
        return (long) position;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Returning the position as view type gives every section its own holder pool, so a holder
        // built for one section is never reused for another.
        return position;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        BaseGameDetailViewHolder viewHolder;
        // viewType is the position, so this reads the section the holder is built for, and its
        // itemType picks the holder class below.
        GameDetailTab gameDetailTab = this.items.get(viewType).itemType;
        GameDetailData data = this.items.get(viewType);
        if (GameDetailTab.GAME_EVENTS.equals(gameDetailTab)) {
            // Events use an ExpandableView built in code instead of an inflated layout, at full
            // parent width and wrap-content height. The holder gets the event count and the
            // listener's gameId.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -2);
            ExpandableView view = new ExpandableView(this.context);
            view.setLayoutParams(layoutParams);
            viewHolder = new GameEventViewHolder(view, ((GameEventInfo) data.data).gameEvents.size(), this.listener.gameId);
        } else if (GameDetailTab.GAME_STRATEGY_SINGLE.equals(gameDetailTab)) {
            // The single strategy holder is sized from the first strategy's content list, so
            // gameStrategies needs at least one entry.
            viewHolder = new GameStrategySingleViewHolder(this.inflater.inflate(R.layout.layout_game_detail_strategy_single, parent, false), ((GameStrategyInfo) data.data).gameStrategies.get(0).contentList.size());
        } else if (GameDetailTab.GAME_STRATEGY_DUAL.equals(gameDetailTab)) {
            // The two-column holder reads the first two strategies, one count per column, so
            // gameStrategies needs at least two entries.
            viewHolder = new GameStrategyTwoColumnViewHolder(this.inflater.inflate(R.layout.layout_game_detail_strategy_dual, parent, false), ((GameStrategyInfo) data.data).gameStrategies.get(0).contentList.size(), ((GameStrategyInfo) data.data).gameStrategies.get(1).contentList.size());
        } else if (GameDetailTab.GAME_STRATEGY_ALL.equals(gameDetailTab)) {
            viewHolder = new GameStrategyViewHolder(this.inflater.inflate(R.layout.layout_game_detail_strategy_all, parent, false));
        } else if (GameDetailTab.GAME_ARTICLE.equals(gameDetailTab)) {
            GameArticleInfo gameArticleInfo = (GameArticleInfo) data.data;
            // The holder receives the video, tag and article list sizes as counts, so none of
            // those three lists may be null.
            viewHolder = new GameArticleViewHolder(this.inflater.inflate(R.layout.layout_game_detail_article, parent, false), gameArticleInfo.gameVideoInfoList.size(), gameArticleInfo.articleTagList.size(), gameArticleInfo.gameArticleList.size());
        } else if (GameDetailTab.PLAYER_MUST_READ.equals(gameDetailTab)) {
            viewHolder = new MustReadViewHolder(this.inflater.inflate(R.layout.game_detail_player_must_read, parent, false));
        } else if (GameDetailTab.GAME_INTRODUCE.equals(gameDetailTab)) {
            GameDetailInfo gameDetailInfo = (GameDetailInfo) data.data;
            // A null notice list counts as no notices, and a null rechargeInfo counts as no
            // recharge section.
            boolean hasNotice = gameDetailInfo.gameNoticeList != null ? gameDetailInfo.gameNoticeList.size() > 0 : false;
            boolean hasRecharge = gameDetailInfo.rechargeInfo != null;
            // Image orientation is taken from the first image only; a null or empty image list
            // gives false.
            boolean verticalImages = gameDetailInfo.gameImageList != null && gameDetailInfo.gameImageList.size() > 0 && gameDetailInfo.gameImageList.get(0).isVertical;
            viewHolder = new GameIntroduceViewHolder(this.inflater.inflate(R.layout.layout_game_detail_introduce, parent, false), hasNotice, hasRecharge, verticalImages);
        } else if (GameDetailTab.LIKE_GAME.equals(gameDetailTab)) {
            // The like-game holder is sized by the number of wrapped entries.
            viewHolder = new LikeGameViewHolder(this.inflater.inflate(R.layout.layout_game_detail_game, parent, false), ((LikeGameInfo) data.data).dataWrapperList.size());
        } else if (GameDetailTab.SCALABLE_ENTRANCE.equals(gameDetailTab)) {
            viewHolder = new EntranceViewHolder(LayoutInflater.from(this.context).inflate(R.layout.layout_game_detail_scalable_entrance, parent, false));
        } else if (GameDetailTab.GAME_COMMENTS.equals(gameDetailTab)) {
            viewHolder = new GameCommentsViewHolder(LayoutInflater.from(this.context).inflate(R.layout.layout_game_detail_comment, parent, false), ((GameCommentInfo) data.data).commentList.size());
        } else if (GameDetailTab.RELATED_INFORMATION.equals(gameDetailTab)) {
            viewHolder = new GameRelatedInfoViewHolder(LayoutInflater.from(this.context).inflate(R.layout.layout_game_detail_related_info, parent, false));
        } else {
            // Any other section type gets an empty-data holder, inflated from the must-read
            // layout.
            viewHolder = new EmptyDataViewHolder(this.inflater.inflate(R.layout.game_detail_player_must_read, parent, false));
        }
        // The listener is set before initViews, so view setup can already reach it.
        viewHolder.setListener(this.listener);
        viewHolder.initViews();

        return viewHolder;
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        ((BaseGameDetailViewHolder) holder).onViewAttached();
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        ((BaseGameDetailViewHolder) holder).onViewDetached();
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Recycled holders get only the base adapter handling, with no call into the holder.
        super.onViewRecycled((BaseGameDetailViewHolder) holder);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseGameDetailViewHolder baseGameDetailViewHolder = (BaseGameDetailViewHolder) holder;
        // The section is assigned on every bind, but bindData runs only once per holder. Since
        // each position has its own view type, a holder stays with its own section, so later binds
        // skip rebuilding.
        baseGameDetailViewHolder.item = this.items.get(position);
        if (!baseGameDetailViewHolder.bound) {
            baseGameDetailViewHolder.bindData();
            baseGameDetailViewHolder.bound = true;
        }
    }
}
