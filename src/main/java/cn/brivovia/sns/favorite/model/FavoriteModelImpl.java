/*
 * Each favourite operation builds a new request object from its arguments and starts it with the
 * caller's listener. The class keeps no state of its own, so calls do not depend on one another or
 * on their order.
 */
package cn.brivovia.sns.favorite.model;

import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.sns.favorite.model.request.AddFavoriteRequest;
import cn.brivovia.sns.favorite.model.request.DeleteFavoriteRequest;
import cn.brivovia.sns.favorite.model.request.IsFavoritedRequest;

/**
 * Sends the favourite requests to the server.
 */
final class FavoriteModelImpl extends FavoriteModel {

    @Override
    public void addFavorite(String json, RequestManager.RequestListener listener) {
        // The add payload goes to the request as the given JSON text; it is neither parsed nor
        // checked here.
        new AddFavoriteRequest(json).execute(listener);
    }

    @Override
    public void deleteFavorite(String favoriteId, String resourceId, int resourceType, RequestManager.RequestListener listener) {
        new DeleteFavoriteRequest(favoriteId, resourceId, resourceType).execute(listener);
    }

    @Override
    public void isFavorited(String resourceId, int type, RequestManager.RequestListener listener) {
        new IsFavoritedRequest(resourceId, type).execute(listener);
    }
}
