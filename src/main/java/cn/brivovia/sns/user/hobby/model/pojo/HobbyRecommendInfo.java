/*
 * Combines the recommended users and the related hobby tags parsed from one response object. parse
 * passes the whole object to RecommendUserInfo.parse for "list" and reads "tags" itself into a new
 * UserHobbyCategory. Both parts are written to and read from a Parcel as nested Parcelables, in
 * the same order.
 */
package cn.brivovia.sns.user.hobby.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.user.info.model.pojo.UserHobbyCategory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The answer for one hobby tag: the users who love it and the related tags to try next.
 */
public class HobbyRecommendInfo implements Parcelable {

    public RecommendUserInfo recommendUserInfo;
    public UserHobbyCategory recommendTagInfo;

    public HobbyRecommendInfo() {
    }

    /** From {"list": [user, ...], "tags": [{"content", "type"}, ...]}. */
    public static HobbyRecommendInfo parse(JSONObject data) {
        HobbyRecommendInfo info = new HobbyRecommendInfo();
        // RecommendUserInfo.parse accepts a null object, so recommendUserInfo is never null after
        // parse.
        info.recommendUserInfo = RecommendUserInfo.parse(data);
        info.recommendTagInfo = new UserHobbyCategory();
        // A null object or a missing "tags" array leaves the category with no tags added. Entries
        // that are not objects are skipped.
        JSONArray tags = data == null ? null : data.optJSONArray("tags");
        for (int i = 0; tags != null && i < tags.length(); i++) {
            JSONObject tag = tags.optJSONObject(i);
            if (tag != null) {
                // Each tag is read with the same content and type keys that UserHobbyTag uses.
                info.recommendTagInfo.categoryTags.add(new UserHobbyTag(tag.optString(UserHobbyTag.PARAM_KEY_CONTENT), tag.optInt(UserHobbyTag.PARAM_KEY_TYPE)));
            }
        }
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(recommendUserInfo, flags);
        dest.writeParcelable(recommendTagInfo, flags);
    }

    protected HobbyRecommendInfo(Parcel in) {
        // Read in the order written, each with the class loader of its own type.
        recommendUserInfo = in.readParcelable(RecommendUserInfo.class.getClassLoader());
        recommendTagInfo = in.readParcelable(UserHobbyCategory.class.getClassLoader());
    }

    public static final Creator<HobbyRecommendInfo> CREATOR = new Creator<HobbyRecommendInfo>() {
        @Override
        public HobbyRecommendInfo createFromParcel(Parcel in) {
            return new HobbyRecommendInfo(in);
        }

        @Override
        public HobbyRecommendInfo[] newArray(int size) {
            return new HobbyRecommendInfo[size];
        }
    };
}
