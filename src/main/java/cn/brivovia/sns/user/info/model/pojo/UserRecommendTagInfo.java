/*
 * Parses the list of hobby categories and finds one by type. parse walks the "list" array and
 * builds each category through UserHobbyCategory.parse. parseUserTagInfo first checks a result
 * block with Result and returns only the categories, and getHobbyCategoryByType searches such a
 * list. The categories are parceled as one typed list.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.library.network.net.model.Result;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The hobby categories with their tags, as the recommend-tag request and the home page return them.
 */
public class UserRecommendTagInfo implements Parcelable {

    public ArrayList<UserHobbyCategory> interestCategories = new ArrayList<>();

    public UserRecommendTagInfo() {
    }

    /** From a data object holding "list" of categories; never null. */
    public static UserRecommendTagInfo parse(JSONObject data) {
        UserRecommendTagInfo info = new UserRecommendTagInfo();
        // Null data or a missing "list" gives an instance with an empty list rather than null.
        JSONArray list = data == null ? null : data.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject category = list.optJSONObject(i);
            // Non-object entries are skipped, so the category count can be lower than the array
            // length.
            if (category != null) {
                info.interestCategories.add(UserHobbyCategory.parse(category));
            }
        }
        return info;
    }

    /** The categories of a user from a result block; an empty list when the result failed. */
    public static ArrayList<UserHobbyCategory> parseUserTagInfo(JSONObject jsonObject) {
        if (jsonObject == null) {
            // Callers get an empty list, never null, on null input or failure, so they can iterate
            // without a null check.
            return new ArrayList<>();
        }
        Result result = new Result(jsonObject.toString());
        if (!result.checkResult() || !(result.getData() instanceof JSONObject)) {
            return new ArrayList<>();
        }
        return parse((JSONObject) result.getData()).interestCategories;
    }

    /** The category of the given type, or null. */
    public static UserHobbyCategory getHobbyCategoryByType(int type, List<UserHobbyCategory> categories) {
        if (categories != null) {
            for (UserHobbyCategory category : categories) {
                // Returns the first match in list order; with two categories of type 3, the
                // earlier one wins. A null list or no match gives null.
                if (category.type == type) {
                    return category;
                }
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(interestCategories);
    }

    protected UserRecommendTagInfo(Parcel in) {
        // Replaces the initial empty list with the list read from the parcel.
        interestCategories = in.createTypedArrayList(UserHobbyCategory.CREATOR);
    }

    public static final Creator<UserRecommendTagInfo> CREATOR = new Creator<UserRecommendTagInfo>() {
        @Override
        public UserRecommendTagInfo createFromParcel(Parcel in) {
            return new UserRecommendTagInfo(in);
        }

        @Override
        public UserRecommendTagInfo[] newArray(int size) {
            return new UserRecommendTagInfo[size];
        }
    };
}
