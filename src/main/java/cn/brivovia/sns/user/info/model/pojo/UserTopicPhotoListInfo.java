/*
 * Parses a user's topic pictures and their total count and carries them as a Parcelable. parse
 * checks the result block through Result and hands its data to parseData, which reads the count
 * and builds each UserTopicPhotoInfo from the "list" array. The parcel methods write the count
 * before the typed list.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.library.network.net.model.Result;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The latest pictures of a user's feed topics and how many topics with pictures there are.
 */
public class UserTopicPhotoListInfo implements Parcelable {

    public int count;
    public ArrayList<UserTopicPhotoInfo> list = new ArrayList<>();

    public UserTopicPhotoListInfo() {
    }

    /** From a result block; null for null input or a failed result. */
    public static UserTopicPhotoListInfo parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        Result result = new Result(jsonObject.toString());
        if (!result.checkResult() || !(result.getData() instanceof JSONObject)) {
            return null;
        }
        return parseData((JSONObject) result.getData());
    }

    /** From {"count", "list": [{"topicId", "photo"}]}. */
    public static UserTopicPhotoListInfo parseData(JSONObject data) {
        UserTopicPhotoListInfo info = new UserTopicPhotoListInfo();
        // The count comes from the server on its own and is not derived from the list, so it can
        // differ from list.size(); a missing count gives 0.
        info.count = data.optInt("count");
        JSONArray array = data.optJSONArray("list");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Non-object entries are skipped, and a missing "list" leaves the list empty.
            if (item != null) {
                UserTopicPhotoInfo photo = new UserTopicPhotoInfo();
                photo.topicId = item.optString("topicId");
                photo.photo = item.optString("photo");
                info.list.add(photo);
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
        dest.writeInt(count);
        dest.writeTypedList(list);
    }

    protected UserTopicPhotoListInfo(Parcel in) {
        count = in.readInt();
        // Read after count, matching the write order; replaces the initial list.
        list = in.createTypedArrayList(UserTopicPhotoInfo.CREATOR);
    }

    public static final Creator<UserTopicPhotoListInfo> CREATOR = new Creator<UserTopicPhotoListInfo>() {
        @Override
        public UserTopicPhotoListInfo createFromParcel(Parcel in) {
            return new UserTopicPhotoListInfo(in);
        }

        @Override
        public UserTopicPhotoListInfo[] newArray(int size) {
            return new UserTopicPhotoListInfo[size];
        }
    };
}
