/*
 * Holds the few fields the recommended-group list shows, filled from each JSON entry of data.list
 * and carried through Parcels in one fixed order.
 */
package cn.brivovia.im.biz.group.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
/**
 * A group recommended for a game.
 */
public class RecommendGameGroupInfo implements Parcelable {
    /**
     * Read from the id key, not groupId as in the other group classes.
     */
    public long id;
    public String groupName;
    public String groupLogoUrl;
    /**
     * Kept as the raw code from the JSON; nothing here maps it to text.
     */
    public int joinPermission;
    public int totalMember;
    public String summary;

    public RecommendGameGroupInfo() {
    }

    /**
     * Reads the six fields in the order writeToParcel writes them; any change must be made on both
     * sides.
     */
    protected RecommendGameGroupInfo(Parcel in) {
        id = in.readLong();
        groupName = in.readString();
        groupLogoUrl = in.readString();
        joinPermission = in.readInt();
        totalMember = in.readInt();
        summary = in.readString();
    }

    /** Reads the fields of the same names from a JSON object. */
    protected void readJson(JSONObject json) {
        // Missing keys keep the current value; since the list factory always passes a fresh
        // object, they end as 0 or null.
        id = json.optLong("id", id);
        groupName = json.isNull("groupName") ? groupName : json.optString("groupName");
        groupLogoUrl = json.isNull("groupLogoUrl") ? groupLogoUrl : json.optString("groupLogoUrl");
        joinPermission = json.optInt("joinPermission", joinPermission);
        totalMember = json.optInt("totalMember", totalMember);
        summary = json.isNull("summary") ? summary : json.optString("summary");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(groupName);
        dest.writeString(groupLogoUrl);
        dest.writeInt(joinPermission);
        dest.writeInt(totalMember);
        dest.writeString(summary);
    }

    public static final Parcelable.Creator<RecommendGameGroupInfo> CREATOR = new Parcelable.Creator<RecommendGameGroupInfo>() {
        @Override
        public RecommendGameGroupInfo createFromParcel(Parcel source) {
            return new RecommendGameGroupInfo(source);
        }

        @Override
        public RecommendGameGroupInfo[] newArray(int size) {
            return new RecommendGameGroupInfo[size];
        }

    };

    /** The groups in data.list. */
    public static ArrayList<RecommendGameGroupInfo> paraseRecommendGameGroupInfoList(JSONObject data) {
        ArrayList<RecommendGameGroupInfo> list = new ArrayList<RecommendGameGroupInfo>();
        // No data or no list array gives an empty list, never null.
        JSONArray array = data != null ? data.optJSONArray("list") : null;
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Non-object entries are skipped, so [{"id":1}, null, {"id":2}] gives two groups
                // with ids 1 and 2.
                if (item != null) {
                    RecommendGameGroupInfo info = new RecommendGameGroupInfo();
                    info.readJson(item);
                    list.add(info);
                }
            }
        }
        return list;
    }
}
