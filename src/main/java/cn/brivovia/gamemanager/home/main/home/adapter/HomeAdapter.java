/*
 * Turns a list of home-page sections into RecyclerView rows, with one holder class for each
 * section type. The constructor stores the source list and calls rebuildVisibleData. That method
 * filters the list into visibleData and records, for each view type, the section that holders of
 * that type will show. getItemViewType and getItemId both come from a row's itemType minus one.
 * onCreateViewHolder builds the matching holder from that map, while onBindViewHolder only asks
 * the holder to bind. Every created holder is also kept, so resetExposure can clear its bound flag
 * later.
 */
package cn.brivovia.gamemanager.home.main.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.brivovia.gamemanager.home.main.home.HomeItemType;
import cn.brivovia.gamemanager.home.main.home.holder.AdBannerHolder;
import cn.brivovia.gamemanager.home.main.home.holder.AdViewHolder;
import cn.brivovia.gamemanager.home.main.home.holder.DailyRecommendHolder;
import cn.brivovia.gamemanager.home.main.home.holder.EntranceListHolder;
import cn.brivovia.gamemanager.home.main.home.holder.GameRankHolder;
import cn.brivovia.gamemanager.home.main.home.holder.HeadlineHolder;
import cn.brivovia.gamemanager.home.main.home.holder.HotDegreeRankHolder;
import cn.brivovia.gamemanager.home.main.home.holder.IndexItemHolder;
import cn.brivovia.gamemanager.home.main.home.holder.KfViewHolder;
import cn.brivovia.gamemanager.home.main.home.holder.NavigateHolder;
import cn.brivovia.gamemanager.home.main.home.holder.RankViewHolder;
import cn.brivovia.gamemanager.home.main.home.holder.RecommendSlideHolder;
import cn.brivovia.gamemanager.home.main.home.holder.TopicViewHolder;
import cn.brivovia.gamemanager.home.main.model.pojo.EntranceListInfo;
import cn.brivovia.gamemanager.home.main.exposure.ExposureListener;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.IndexData;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

/**
 * 首页 RecyclerView适配器
 */
public final class HomeAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Section list as the caller supplied it; rebuildVisibleData reads it again on each run, so
     * changes to this list appear only after a rebuild.
     */
    private List<IndexData> sourceData;
    /**
     * Sections that become rows, in source order: only supported types, and entrance lists only
     * when valid. Its size is the item count.
     */
    private List<IndexData> visibleData;
    /**
     * Maps a view type (itemType minus one) to its section. If the source has two sections of one
     * type, the later put wins, so a holder created for that type reads the last such section.
     */
    private SparseArray<IndexData> viewDataMap = new SparseArray<>();

    /**
     * Copied into each holder when it is created, so it must be set before the RecyclerView first
     * creates views; later changes do not reach existing holders.
     */
    public ExposureListener listener;
    /**
     * Every holder that onCreateViewHolder returned, kept only so resetExposure can reach it;
     * entries are never removed.
     */
    private ArrayList<IndexItemHolder> holders = new ArrayList<>();

    public HomeAdapter(Context context, List<IndexData> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.sourceData = data;
        // Must exist before the rebuild below, which returns at once when visibleData is null.
        this.visibleData = new ArrayList<>();
        rebuildVisibleData();
    }

    @Override
    public long getItemId(int position) {
        // The id is the same number as the view type, so it is unique per section type rather than
        // per row; an item with itemType 5 gets id 4.
        return visibleData.get(position).itemType - 1;
    }

    @Override
    public int getItemViewType(int position) {
        // View types are itemType shifted down by one. onCreateViewHolder and viewDataMap use the
        // same shift, so all three must change together.
        return visibleData.get(position).itemType - 1;
    }

    @Override
    public int getItemCount() {
        return visibleData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        IndexItemHolder holder = null;
        // Each branch compares against a HomeItemType constant minus one, undoing the shift from
        // getItemViewType. Only the entrance list uses the empty-data layout; all other types
        // share the data-item layout.
        if (viewType == HomeItemType.NAVIGATION - 1) {
            holder = new NavigateHolder(inflater.inflate(R.layout.home_page_navigation, parent, false));
        } else if (viewType == HomeItemType.AD - 1) {
            holder = new AdViewHolder(inflater.inflate(R.layout.home_page_data_item, parent, false));
        } else if (viewType == HomeItemType.HEADLINE - 1) {
            holder = new HeadlineHolder(inflater.inflate(R.layout.home_page_data_item, parent, false));
        } else if (viewType == HomeItemType.DAILY_RECOMMEND - 1) {
            holder = new DailyRecommendHolder(inflater.inflate(R.layout.home_page_data_item, parent, false));
        } else if (viewType == HomeItemType.RECOMMEND_SLIDE - 1) {
            holder = new RecommendSlideHolder(inflater.inflate(R.layout.home_page_data_item, parent, false));
        } else if (viewType == HomeItemType.TOPIC - 1) {
            holder = new TopicViewHolder(inflater.inflate(R.layout.home_page_data_item, parent, false));
        } else if (viewType == HomeItemType.RANK - 1) {
            holder = new RankViewHolder(inflater.inflate(R.layout.home_page_data_item, parent, false));
        } else if (viewType == HomeItemType.HOT_DEGREE_RANK - 1) {
            holder = new HotDegreeRankHolder(inflater.inflate(R.layout.home_page_data_item, parent, false));
        } else if (viewType == HomeItemType.GAME_RANK - 1) {
            holder = new GameRankHolder(inflater.inflate(R.layout.home_page_data_item, parent, false));
        } else if (viewType == HomeItemType.AD_BANNER - 1) {
            holder = new AdBannerHolder(inflater.inflate(R.layout.home_page_data_item, parent, false));
        } else if (viewType == HomeItemType.KF - 1) {
            holder = new KfViewHolder(inflater.inflate(R.layout.home_page_data_item, parent, false));
        } else if (viewType == HomeItemType.ENTRANCE_LIST - 1) {
            holder = new EntranceListHolder(inflater.inflate(R.layout.home_page_empty_data_item, parent, false));
        }
        if (holder != null) {
            // The section comes from viewDataMap by view type, not from a position, so it is fixed
            // when the holder is created.
            holder.indexData = viewDataMap.get(viewType);
            holder.exposureListener = listener;
            // Builds the holder's views once; bindData in onBindViewHolder fills them in
            // afterwards.
            holder.buildContent();
        }
        holders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IndexItemHolder itemHolder = (IndexItemHolder) holder;
        // The position is ignored; the holder binds the section it was given in
        // onCreateViewHolder.
        itemHolder.bindData();
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        IndexItemHolder indexItemHolder = (IndexItemHolder) holder;
        indexItemHolder.onAttach();
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        IndexItemHolder indexItemHolder = (IndexItemHolder) holder;
        indexItemHolder.onDetach();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled((IndexItemHolder) holder);
    }

    /**
     * 从最新的首页Index数据，重建UI使用的数据。
     */
    public void rebuildVisibleData() {
        // With no loaded data the previous rows stay as they are, so an empty reload does not
        // blank the page.
        if (sourceData == null || sourceData.size() == 0 || visibleData == null) {
            // 没有加载到接口数据，不重建UI数据模型
            return;
        }
        visibleData.clear();
        viewDataMap.clear();
        for (IndexData data : sourceData) {
            if (!isSupportedType(data.itemType)) {
                continue;
            }
            // All other supported types are always shown. An entrance list is shown only when its
            // data is an EntranceListInfo that passes checkValid.
            if (data.itemType != HomeItemType.ENTRANCE_LIST) {
                visibleData.add(data);
                viewDataMap.put(data.itemType - 1, data);
            } else if (data.data instanceof EntranceListInfo &&
                    ((EntranceListInfo) data.data).checkValid()) {
                visibleData.add(data);
                viewDataMap.put(data.itemType - 1, data);
            }
        }
    }

    /**
     * Accepts exactly the twelve types that onCreateViewHolder can build; rebuildVisibleData drops
     * any other itemType.
     */
    private static boolean isSupportedType(int itemType) {
        return itemType == HomeItemType.NAVIGATION || itemType == HomeItemType.AD
                || itemType == HomeItemType.HEADLINE || itemType == HomeItemType.DAILY_RECOMMEND
                || itemType == HomeItemType.RECOMMEND_SLIDE || itemType == HomeItemType.TOPIC
                || itemType == HomeItemType.RANK || itemType == HomeItemType.HOT_DEGREE_RANK
                || itemType == HomeItemType.GAME_RANK || itemType == HomeItemType.AD_BANNER
                || itemType == HomeItemType.KF || itemType == HomeItemType.ENTRANCE_LIST;
    }

    /**
     * Sets bound to false on every holder ever created here, including holders that are currently
     * off screen.
     */
    public void resetExposure() {
        for (IndexItemHolder holder : holders) {
            holder.bound = false;
        }
    }
}
