package cn.brivovia.sns.user.hobby.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.library.network.net.model.Result;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One hobby tag: its text and the category type it belongs to; isChecked marks it chosen on the
 * hobby pages. Two tags are equal when their texts are.
 */
public class UserHobbyTag implements Parcelable {

    /** Key of the tag text in the JSON sent and received. */
    public static final String PARAM_KEY_CONTENT = "content";
    /** Key of the category type in the JSON sent and received. */
    public static final String PARAM_KEY_TYPE = "type";

    public String tag;
    public int type;
    public boolean isChecked;

    public UserHobbyTag() {
    }

    public UserHobbyTag(String tag, int type) {
        this.tag = tag;
        this.type = type;
    }

    static UserHobbyTag parseTag(JSONObject json) {
        return new UserHobbyTag(json.optString(PARAM_KEY_CONTENT), json.optInt(PARAM_KEY_TYPE));
    }

    /** The tags of a user from a result block whose data holds "list"; an empty list otherwise. */
    public static ArrayList<UserHobbyTag> parse(JSONObject jsonObject) {
        ArrayList<UserHobbyTag> tags = new ArrayList<>();
        if (jsonObject == null) {
            return tags;
        }
        Result result = new Result(jsonObject.toString());
        if (!result.checkResult() || !(result.getData() instanceof JSONObject)) {
            return tags;
        }
        JSONArray list = ((JSONObject) result.getData()).optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject category = list.optJSONObject(i);
            JSONArray items = category == null ? null : category.optJSONArray("tags");
            for (int j = 0; items != null && j < items.length(); j++) {
                JSONObject item = items.optJSONObject(j);
                if (item != null) {
                    tags.add(parseTag(item));
                }
            }
        }
        return tags;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UserHobbyTag && tag != null && tag.equals(((UserHobbyTag) o).tag);
    }

    @Override
    public int hashCode() {
        return tag == null ? 0 : tag.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tag);
        dest.writeInt(type);
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }

    protected UserHobbyTag(Parcel in) {
        tag = in.readString();
        type = in.readInt();
        isChecked = in.readByte() != 0;
    }

    public static final Creator<UserHobbyTag> CREATOR = new Creator<UserHobbyTag>() {
        @Override
        public UserHobbyTag createFromParcel(Parcel in) {
            return new UserHobbyTag(in);
        }

        @Override
        public UserHobbyTag[] newArray(int size) {
            return new UserHobbyTag[size];
        }
    };
}
