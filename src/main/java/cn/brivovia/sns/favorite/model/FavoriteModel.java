/*
 * Entry point for favorites. A lazily created shared instance declares add, delete and
 * is-favorited operations that report to a RequestManager listener. Three factories return page
 * loaders whose only job is to turn a page index into the matching list request. Those requests
 * carry the feed (type 1), thread (type 3) and article (type 2) resource types.
 */
package cn.brivovia.sns.favorite.model;

import cn.brivovia.gamemanager.forum.model.pojo.MyFavoriteThread;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.sns.base.loader.NextPageLoader;
import cn.brivovia.sns.favorite.model.pojo.ArticleFavoriteInfo;
import cn.brivovia.sns.favorite.model.pojo.FeedFavoriteInfo;
import cn.brivovia.sns.favorite.model.request.ArticleFavoriteListRequest;
import cn.brivovia.sns.favorite.model.request.FeedFavoriteListRequest;
import cn.brivovia.sns.favorite.model.request.MyFavoriteThreadListRequest;

import java.util.List;

/**
 * 收藏
 */
public abstract class FavoriteModel {

    public abstract void addFavorite(String json, RequestManager.RequestListener listener);

    public abstract void deleteFavorite(String favoriteId, String resourceId, int resourceType, RequestManager.RequestListener listener);

    public abstract void isFavorited(String resourceId, int type, RequestManager.RequestListener listener);

    private static FavoriteModel instance;

    /**
     * The first call creates a FavoriteModelImpl; later calls return that same object.
     */
    public static FavoriteModel getInstance() {
        if (instance == null) {
            synchronized (FavoriteModel.class) {
                instance = new FavoriteModelImpl();
            }
        }
        return instance;
    }

    /**
     * Each call returns a new loader, so callers never share a loader instance.
     */
    public static NextPageLoader newFeedTask() {
        return new FeedFavoriteTask();
    }

    public static NextPageLoader newThreadTask() {
        return new MyFavoriteThreadTask();
    }

    public static NextPageLoader newArticleTask() {
        return new ArticleFavoriteTask();
    }

    /**
     * Public, unlike the other two loaders, so code outside this class can name the type directly.
     */
    public static final class FeedFavoriteTask extends NextPageLoader<List<FeedFavoriteInfo>> {

        @Override
        public final BaseNetRequest createPageTask(int startPageIndex) {
            return new FeedFavoriteListRequest(startPageIndex);
        }
    }

    private static final class MyFavoriteThreadTask extends NextPageLoader<List<MyFavoriteThread>> {

        @Override
        public final BaseNetRequest createPageTask(int startPageIndex) {
            return new MyFavoriteThreadListRequest(startPageIndex);
        }
    }

    private static final class ArticleFavoriteTask extends NextPageLoader<List<ArticleFavoriteInfo>> {

        @Override
        public final BaseNetRequest createPageTask(int startPageIndex) {
            return new ArticleFavoriteListRequest(startPageIndex);
        }
    }
}
