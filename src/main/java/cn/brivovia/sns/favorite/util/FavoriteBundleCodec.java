/*
 * Converts between favorite request payloads and Bundles. buildFavoriteJson turns a parcelled
 * TopicInfo into the add-favorite JSON string, and parseFavoriteParams reads ids back out of a
 * JSON string for deletion. Both log any exception and return null, which FavoriteController
 * treats as no request to send.
 */
package cn.brivovia.sns.favorite.util;

import android.os.Bundle;

import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FavoriteBundleCodec {
    /**
     * Holds the three values the delete request needs.
     */
    public static final class FavoriteParams {
        public String favoriteId;
        public int resourceType;
        public String resourceId;
    }

    public static String buildFavoriteJson(Bundle bundleData) {
        TopicInfo topic = (TopicInfo) bundleData.getParcelable("bundle_data");

        try {
            JSONObject favoriteParamsJson = new JSONObject();

            // resourceType and authorType are fixed at 1; with org.json, a put of a null value
            // drops the key, so absent video or guide URLs are omitted.
            favoriteParamsJson.put("resourceType", 1);
            favoriteParamsJson.put("resourceId", topic.getId());
            favoriteParamsJson.put("authorId", topic.getAuthor().getUcid());
            favoriteParamsJson.put("authorType", 1);
            favoriteParamsJson.put("summary", topic.getText());
            favoriteParamsJson.put("photos", new JSONArray(topic.getPhotos()));

            JSONObject ext = new JSONObject();
            ext.put("publishType", topic.getPublishType());
            ext.put("videoUrl", topic.getVideoUrl());
            ext.put("videoRemoteUrl", topic.getVideoRemoteUrl());
            ext.put("guideUrl", topic.getGuideUrl());
            if (topic.getShareInfo() != null) {
                // shareInfo is serialised with fastjson and re-parsed so it nests as a JSON object
                // rather than a quoted string.
                ext.put("shareInfo", new JSONObject(JSON.toJSONString(topic.getShareInfo())));
            }
            ext.put("guildId", topic.getGuildId());
            favoriteParamsJson.put("ext", ext);

            return favoriteParamsJson.toString();

        } catch (Exception e) {
            StatLogger.logException(e);
            return null;
        }
    }

    public static FavoriteParams parseFavoriteParams(Bundle bundleData) {
        String json = bundleData.getString("bundle_data");
        FavoriteParams params = new FavoriteParams();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optString yields an empty string for a missing key, so only a null or malformed
            // string reaches the catch.
            params.favoriteId = jsonObject.optString("favoriteId");
            params.resourceId = jsonObject.optString("resourceId");
            params.resourceType = 2;
            return params;
        } catch (Exception e) {
            StatLogger.logException(e);
            return null;
        }
    }
}
