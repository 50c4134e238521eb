/*
 * Routes the favorite commands named in the ControllerList annotation to FavoriteModel or to
 * navigation. For add and delete, type 1 carries a TopicInfo parcelable under bundle_data and any
 * other type carries a JSON string there. FavoriteBundleCodec converts between these two forms.
 * Each model call gets a callback bound to this controller, which later shows toasts and sends
 * state-change notifications through it.
 */
package cn.brivovia.sns.favorite.controller;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.ControllerList;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.favorite.FavoriteFragment;
import cn.brivovia.sns.favorite.model.FavoriteModel;
import cn.brivovia.sns.favorite.util.FavoriteBundleCodec;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

@ControllerList(
        value = {
                "favorite_add",
                "favorite_delete",
                "favorite_get_favorited_list",
                "favorite_check_favorite_status",
                "favorite_enter_favorite_fragment"
        }
)
public class FavoriteController extends BaseController {
    @Override
    public void handleMessage(String cmd, Bundle bundle, IResultListener iResultListener) {
        if ("favorite_add".equals(cmd)) {
            String json;
            int resourceType = bundle.getInt("resourceType");
            // Type 1 is encoded from the parcelled TopicInfo; otherwise the caller must already
            // have put the request JSON in bundle_data.
            if (resourceType == 1) {
                json = FavoriteBundleCodec.buildFavoriteJson(bundle);
            } else {
                json = bundle.getString("bundle_data");
            }
            // A null payload, from a codec failure or a missing string, sends no request, so the
            // listener is never called.
            if (json != null) {
                FavoriteModel.getInstance().addFavorite(json, new AddFavoriteCallback(this, iResultListener));
            }
        } else if ("favorite_delete".equals(cmd)) {
            int resourceType = bundle.getInt("resourceType");
            FavoriteBundleCodec.FavoriteParams params = null;
            if (resourceType == 1) {
                TopicInfo topicInfo = (TopicInfo) bundle.getParcelable("bundle_data");
                if (topicInfo != null) {
                    params = new FavoriteBundleCodec.FavoriteParams();
                    params.favoriteId = topicInfo.getFavoriteId();
                    params.resourceId = topicInfo.getId();
                    params.resourceType = 1;
                }
            } else {
                // Deletes that are not type 1 are parsed from the JSON string, and the codec sets
                // resourceType to 2 whatever type the bundle held.
                params = FavoriteBundleCodec.parseFavoriteParams(bundle);
            }
            if (params != null) {
                // The unmodified command bundle goes to the callback, which returns it to the
                // listener on success.
                FavoriteModel.getInstance().deleteFavorite(
                        params.favoriteId, params.resourceId, params.resourceType,
                        new DeleteFavoriteCallback(this, iResultListener, bundle));
            }

        } else if ("favorite_get_favorited_list".equals(cmd)) {
            bundle.getInt("resourceType");
            bundle.getInt("page");

        } else if ("favorite_check_favorite_status".equals(cmd)) {
            String resourceId = bundle.getString("resourceId");
            int resourceType = bundle.getInt("resourceType");
            FavoriteModel.getInstance().isFavorited(resourceId, resourceType,
                    new FavoriteStatusCallback(this, iResultListener));
        } else if ("favorite_enter_favorite_fragment".equals(cmd)) {
            // The command bundle is passed through as the fragment's arguments.
            getEnvironment().startFragment(FavoriteFragment.class.getName(), bundle);
        }
    }
}
