/*
 * List data model for the star page that fetches rank boards over the network and keeps one board
 * per list slot. loadRankData fetches one board through its own API path and hands the result to
 * StarRankItemCallback. loadCombinedRanks bundles several boards into one /combine request handled
 * by StarCombineItemsCallback. Both callbacks write into the inherited data list at the rank id's
 * index and notify observers. Since getItemViewType returns the position, a slot's index is also
 * its view type.
 */
package cn.brivovia.star.tribe.model;

import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.library.component.adapter.viewholder.ItemViewHolderBean;
import cn.brivovia.library.network.net.api.CombineOperation;
import cn.brivovia.library.network.net.api.RequestConfig;
import cn.brivovia.library.network.net.model.RespBodyEx;
import cn.brivovia.star.tribe.model.pojo.BlogActiveDataEx;
import cn.brivovia.star.tribe.model.pojo.GuildRankDataEx;
import cn.brivovia.star.tribe.model.pojo.PostBarAdminDataEx;
import cn.brivovia.star.tribe.model.pojo.StarListCombineData;
import cn.brivovia.star.tribe.model.pojo.UserRankDataEx;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class StarListDataModel extends ListDataModel<Object> {
    /**
     * Star id that StarListLoadRunnable passes back into loadRankData when it reloads a board.
     */
    public long starUcid;

    /**
     * Only forwards to the superclass; StarListRequestListener registers one holder per item type
     * 0 to 3 through it.
     */
    @Override
    public final void addItemViewHolderBean(int itemType, ItemViewHolderBean itemViewHolderBean) {
        super.addItemViewHolderBean(itemType, itemViewHolderBean);
    }

    /**
     * 加载单个榜单 0- 用户排行榜 1- 公会排行榜 2- 部落热门 其他- 管理员列表
     */
    public final void loadRankData(long starUcid, int rankId) {

        CombineOperation<RespBodyEx> operation;
        RequestConfig requestConfig;
        switch (rankId) {
            case 0:
                operation = new CombineOperation<>();
                break;
            case 1:
                operation = new CombineOperation<>();
                break;
            case 2:
                operation = new CombineOperation<>();
                break;
            default:
                operation = new CombineOperation<>();
                break;
        }

        // The rank id picks the API path and response class. All four requests send starUcid, use
        // host type 5 and page info built from 0. Any id other than 0, 1 and 2 requests the
        // manager list, so id 3 and unknown ids build the same request.
        switch (rankId) {
            case 0:
                requestConfig = new RequestConfig.Builder()
                    .putLongParam("starUcid", starUcid)
                    .setRequestPath("/api/star.rank.getUserRank")
                    .setResponseClass(UserRankDataEx.class)
                    .setHostType(5)
                    .setPageInfo(new RequestConfig.PageInfo((byte) 0))
                    .build();
                break;
            case 1:
                requestConfig = new RequestConfig.Builder()
                    .putLongParam("starUcid", starUcid)
                    .setRequestPath("/api/star.rank.getGuildRank")
                    .setResponseClass(GuildRankDataEx.class)
                    .setHostType(5)
                    .setPageInfo(new RequestConfig.PageInfo((byte) 0))
                    .build();
                break;
            case 2:
                requestConfig = new RequestConfig.Builder()
                    .putLongParam("starUcid", starUcid)
                    .setRequestPath("/api/star.user.getTribeHotList")
                    .setResponseClass(BlogActiveDataEx.class)
                    .setHostType(5)
                    .setPageInfo(new RequestConfig.PageInfo((byte) 0))
                    .build();
                break;
            default:
                requestConfig = new RequestConfig.Builder()
                    .putLongParam("starUcid", starUcid)
                    .setRequestPath("/api/star.user.getManagerList")
                    .setResponseClass(PostBarAdminDataEx.class)
                    .setHostType(5)
                    .setPageInfo(new RequestConfig.PageInfo((byte) 0))
                    .build();
                break;
        }

        operation.config = requestConfig;
        // The callback gets rankId and uses it as the list index where the returned board is
        // stored.
        operation.execute(new StarRankItemCallback(this, rankId));
    }

    public final void loadCombinedRanks(long starUcid, Set<Integer> rankIds) {
        // One parameter map holding starUcid is shared by every item added to the combined
        // request.
        Map<String, Object> httpParams = new HashMap<>();
        httpParams.put("starUcid", starUcid);
        RequestConfig.Builder httpRequestBuilder = new RequestConfig.Builder();
        // Null ids and ids outside 0 to 3 add no item, while the whole set, including them, is
        // still handed to the callback.
        for (Integer rankId : rankIds) {
            if (rankId != null) {
                switch (rankId) {
                    case 0:
                        // Each item pairs an API method name with a section name; the names match
                        // the StarListCombineInfo fields the callbacks read, such as userRankData.
                        httpRequestBuilder.addItem("star.rank.getUserRank", "userRankData", httpParams);
                        break;
                    case 1:
                        httpRequestBuilder.addItem("star.rank.getGuildRank", "guildRankData", httpParams);
                        break;
                    case 2:
                        httpRequestBuilder.addItem("star.user.getTribeHotList", "blogActiveData", httpParams);
                        break;
                    case 3:
                        httpRequestBuilder.addItem("star.user.getManagerList", "postBarAdminData", httpParams);
                        break;
                }
            }
        }

        // Unlike loadRankData, the combined request turns off data and memory caching and sets no
        // page info.
        httpRequestBuilder
            .setRequestPath("/combine")
            .setDataCacheEnabled(false)
            .setMemoryCacheEnabled(false)
            .setResponseClass(StarListCombineData.class)
            .setHostType(5);
        CombineOperation<RespBodyEx> combineOperation = new CombineOperation<>();
        combineOperation.config = httpRequestBuilder.build();
        // rankIds is passed on as is; the callback walks it to know which sections to copy and at
        // which indexes.
        combineOperation.execute(new StarCombineItemsCallback(this, rankIds));
    }

    /**
     * Returns the position itself, so view type n is the board stored at index n.
     */
    public final int getItemViewType(int position) {
        return position;
    }
}
