/*
 * Base class for home page game list cards. The constructor caches the subclass's view type and
 * channel id. buildContent lets the subclass add header views and then appends one
 * HorizontalGameItemView per game, and bindContent binds the games, then any extra data, then
 * reports exposure for the container. refreshGames rebinds only the download state of the existing
 * rows, and shared helpers open the game detail dialog or the "more" pages while sending click
 * stats. Child indexes and reported slots are shifted by one for the "kc" channel, whose card has
 * a banner in front of the rows.
 */
package cn.brivovia.gamemanager.home.main.home.holder;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailArgs;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.gamemanager.home.category.CategoryRankFragment;
import cn.brivovia.gamemanager.home.main.home.view.HorizontalGameItemView;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.IndexData;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.IndexGameListData;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.stat.StatSender;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.util.AppUtils;

import java.util.List;

/**
 * 推荐游戏列表 的基类
 */
public abstract class BaseGameListHolder extends IndexItemHolder {

    /**
     * Copied from getViewType in the constructor; the values 1, 2 and 3 decide intro display and
     * the header tap action.
     */
    int type = 1;
    String sectionId;
    String statPrefix;

    public BaseGameListHolder(View itemView) {
        super(itemView);
        // Called from the superclass constructor, before subclass fields are set, so overrides
        // must return constants as the shown subclasses do.
        type = getViewType();
        sectionId = getChannelId();
        // For example, channel "kc" gives the prefix "sykc", used for the "btn_getmore" aggregate
        // stat.
        statPrefix = "sy" + sectionId;
    }

    @Override
    public final void buildContent() {
        // Runs first so that any header view the subclass adds comes before the game rows in the
        // container.
        initChildViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        IndexGameListData indexGameListData = (IndexGameListData) indexData.data;
        // The row count is fixed here; bindGames and refreshGames look up one child per entry, so
        // the list must not grow after this point.
        int size = indexGameListData.dataWrapperList.size();
        for (int i = 0; i < size; i++) {
            HorizontalGameItemView item = new HorizontalGameItemView(context);
            item.setLayoutParams(params);
            contentContainer.addView(item);
        }
    }

    @Override
    public final void bindContent() {
        IndexGameListData indexGameListData = (IndexGameListData) indexData.data;
        bindGames(indexGameListData.dataWrapperList);
        bindData(indexData);
        reportExposure(contentContainer, indexGameListData.exposureStats);
    }

    public final void refreshGames() {
        IndexGameListData indexGameListData = (IndexGameListData) indexData.data;
        int size = indexGameListData.dataWrapperList.size();
        for (int i = 0; i < size; i++) {
            DownLoadItemDataWrapper wrapper = indexGameListData.dataWrapperList.get(i);
            // True for types 1 and 3; any other type hides the intro.
            boolean showIntro = type == 3 || type == 1;
            // Example for "kc": game 0 maps to child 1 because child 0 is the banner.
            int position = "kc".equals(sectionId) ? i + 1 : i; // 与广告图对齐
            ((HorizontalGameItemView) contentContainer.getChildAt(position)).bindDownloadState(wrapper, showIntro);
        }
    }
    /**
     * 初始化Views
     */
    public abstract void initChildViews();

    /**
     * 绑定 Views
     * @param dataWrapperList 数据
     */
    public abstract void bindGames(List<DownLoadItemDataWrapper> dataWrapperList);

    /**
     * 获取类型
     *
     * @return 类型
     */
    public abstract int getViewType();

    /**
     * 获取Channel Id
     */
    public abstract String getChannelId();

    /**
     * 绑定其他数据对象
     *
     * @param indexData 数据
     */
    public void bindData(IndexData indexData) {

    }

    protected static void openGameDetail(DownLoadItemDataWrapper wrapper, String channelId, int position) {
        if (wrapper != null && Framework.getInstance().getNavigator() != null) {
            // When the stat is missing, the ad position and material ids fall back to empty
            // strings.
            String adp = wrapper.getGameStat() != null ? wrapper.getGameStat().adp : "";
            String adm = wrapper.getGameStat() != null ? wrapper.getGameStat().adm : "";
            Framework.getInstance().getNavigator().openDialog(GameDetailNativePage.class.getName(),
                    GameDetailArgs.buildArgs(wrapper.getGameId(), null, null, "sy_" + channelId, null, null, "sy", adp, adm, null));
            StatSender.sendPojoStatWithAction(wrapper.getGameStat(), "ad_click");
            // 开测列表前面多一个广告图位置
            String positionStr = String.valueOf(("kc".equals(channelId) ? 3 : 2) + position);
            StatSender.sendStat("index", channelId, wrapper.getGameIdStr(), null, positionStr);
        }
    }

    @Override
    protected View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 2) { // 查看更多：切换到榜单
                    // Opens the rank page filtered by this card's channel id, with game type 0.
                    Bundle bundle = new Bundle();
                    bundle.putString("rankTag", sectionId);
                    bundle.putInt("gameType", 0);
                    Framework.getInstance().getNavigator().openDialog(CategoryRankFragment.class.getName(), bundle);
                    StatAggregator.getInstance().addStat("btn_getmore", statPrefix);
                    StatSender.sendStat("index", sectionId, null, null, "1");
                } else if (type == 3) { // 查看更多：切换到游戏活动的开服开测
                    // Type 3 cards react only for "kf" (tab 1) and "kc" (tab 0); any other channel
                    // id does nothing on tap.
                    if ("kf".equals(BaseGameListHolder.this.sectionId)) { // 开服
                        openMorePage(1);
                    } else if ("kc".equals(BaseGameListHolder.this.sectionId)) { // 开测
                        openMorePage(0);
                    }
                }
            }
        };
    }

    protected final void openMorePage(int tabIndex) {
        // Opens the game_event page on the given tab, then records the same "more" stats as the
        // rank branch.
        AppUtils.switchToPageWithTab("game_event", tabIndex, null, null);
        StatAggregator.getInstance().addStat("btn_getmore", statPrefix);
        // 上报 查看更多
        StatSender.sendStat("index", sectionId, null, null, "1");
    }
}
