/*
 * Lists favorited feed entries: same favorites list endpoint as articles, with resource type 1,
 * and items parsed into FeedFavoriteInfo, the type the feed row binders display.
 */
package cn.brivovia.sns.favorite.model.request;

import cn.brivovia.sns.favorite.model.pojo.FeedFavoriteInfo;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 获取Feed的收藏列表
 *
 */
public final class FeedFavoriteListRequest extends FavoriteListRequest<FeedFavoriteInfo> {

    public FeedFavoriteListRequest(int pageNo) {
        // type: 1 Feed
        super(1, pageNo);
    }

    @Override
    protected final String getApiPath() {
        return "/api/user.favorites.getList";
    }

    @Override
    protected final ArrayList<FeedFavoriteInfo> parseItems(JSONArray array) {
        return FeedFavoriteInfo.parse(array);
    }
}
