/*
 * Builds a hobby category and its tag list from JSON and carries it as a Parcelable. parse reads
 * the type first, then wraps each tag's content in a UserHobbyTag stamped with that type. The
 * parcel methods write and read the type, the name and the typed tag list in that order.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.user.hobby.model.pojo.UserHobbyTag;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A hobby category (games, music, ...) with its tags.
 */
public class UserHobbyCategory implements Parcelable {

    public int type;
    public String categoryName;
    public ArrayList<UserHobbyTag> categoryTags = new ArrayList<>();

    public UserHobbyCategory() {
    }

    /** From {"type", "name", "tags": [{"content", "type"}]}. */
    static UserHobbyCategory parse(JSONObject json) {
        UserHobbyCategory category = new UserHobbyCategory();
        // Must be read before the loop, which stamps this type on every tag.
        category.type = json.optInt("type");
        category.categoryName = json.optString("name");
        JSONArray tags = json.optJSONArray("tags");
        // A missing or non-array "tags" leaves the list empty; entries that are not objects are
        // skipped, so [{"content":"a"}, 5] yields one tag.
        for (int i = 0; tags != null && i < tags.length(); i++) {
            JSONObject tag = tags.optJSONObject(i);
            if (tag != null) {
                // The tag's own "type" field is not read; each tag takes the category's type.
                category.categoryTags.add(new UserHobbyTag(tag.optString(UserHobbyTag.PARAM_KEY_CONTENT), category.type));
            }
        }
        return category;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(categoryName);
        dest.writeTypedList(categoryTags);
    }

    protected UserHobbyCategory(Parcel in) {
        type = in.readInt();
        categoryName = in.readString();
        // Replaces the field's initial list with the list read from the parcel.
        categoryTags = in.createTypedArrayList(UserHobbyTag.CREATOR);
    }

    public static final Creator<UserHobbyCategory> CREATOR = new Creator<UserHobbyCategory>() {
        @Override
        public UserHobbyCategory createFromParcel(Parcel in) {
            return new UserHobbyCategory(in);
        }

        @Override
        public UserHobbyCategory[] newArray(int size) {
            return new UserHobbyCategory[size];
        }
    };
}
