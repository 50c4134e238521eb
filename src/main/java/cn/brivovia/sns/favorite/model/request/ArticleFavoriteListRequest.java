/*
 * Lists favorited articles: it uses the favorites list endpoint with resource type 2 and parses
 * each page with ArticleFavoriteInfo.
 */
package cn.brivovia.sns.favorite.model.request;

import cn.brivovia.sns.favorite.model.pojo.ArticleFavoriteInfo;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 攻略收藏
 *
 */
public final class ArticleFavoriteListRequest extends FavoriteListRequest<ArticleFavoriteInfo> {

    public ArticleFavoriteListRequest(int pageNo) {
        // type: 2 攻略
        super(2, pageNo);
    }

    @Override
    protected final String getApiPath() {
        // Same path as the feed list; only the resource type in the body tells the two apart.
        return "/api/user.favorites.getList";
    }

    @Override
    protected final ArrayList<ArticleFavoriteInfo> parseItems(JSONArray array) {
        return ArticleFavoriteInfo.parse(array);
    }
}
