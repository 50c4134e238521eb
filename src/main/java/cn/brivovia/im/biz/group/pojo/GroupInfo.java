package cn.brivovia.im.biz.group.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
/**
 * A group with the signed-in user's card name in it.
 */
public class GroupInfo extends BaseGroupInfo {
    public String groupCardName;
    /** True when the group is hidden from searches by its id. */
    public boolean isHiddenGroupId;

    public GroupInfo() {
    }

    protected GroupInfo(Parcel in) {
        super(in);
        groupCardName = in.readString();
        isHiddenGroupId = in.readInt() != 0;
    }

    /** Reads the fields of the same names from a JSON object. */
    protected void readJson(JSONObject json) {
        super.readJson(json);
        groupCardName = json.isNull("groupCardName") ? groupCardName : json.optString("groupCardName");
        isHiddenGroupId = json.optBoolean("isHiddenGroupId", isHiddenGroupId);
    }

    /** The text of who may join: 1 after the owner checks, 2 anyone, 3 nobody. */
    public String getJoinPermission() {
        android.content.Context context = cn.brivovia.framework.BrivoViaClientApplication.getInstance();
        switch (joinPermission) {
            case 1:
                return context.getString(jiuyou.lt.R.string.group_join_permission_verify);
            case 3:
                return context.getString(jiuyou.lt.R.string.group_join_permission_none);
            default:
                return context.getString(jiuyou.lt.R.string.group_join_permission_any);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(groupCardName);
        dest.writeInt(isHiddenGroupId ? 1 : 0);
    }

    public static final Parcelable.Creator<GroupInfo> CREATOR = new Parcelable.Creator<GroupInfo>() {
        @Override
        public GroupInfo createFromParcel(Parcel source) {
            return new GroupInfo(source);
        }

        @Override
        public GroupInfo[] newArray(int size) {
            return new GroupInfo[size];
        }

    };

    public static GroupInfo parseGroupInfo(JSONObject data) {
        GroupInfo info = new GroupInfo();
        if (data != null) {
            info.readJson(data);
        }
        return info;
    }

    /** The groups in data.list. */
    public static ArrayList<GroupInfo> parseGroupInfoList(JSONObject data) {
        ArrayList<GroupInfo> list = new ArrayList<GroupInfo>();
        JSONArray array = data != null ? data.optJSONArray("list") : null;
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    list.add(parseGroupInfo(item));
                }
            }
        }
        return list;
    }

    /** The group of a combined answer's group-info item when it succeeded (combinedGroupData). */
    public static GroupInfo parseCombineData(JSONObject json) {
        JSONObject data = combinedGroupData(json);
        return data != null ? parseGroupInfo(data) : null;
    }

    /**
     * The code and message of the first failed item of a combined answer, or null when all
     * succeeded.
     */
    public static android.util.Pair<Integer, String> parseGroupInfoState(JSONObject json) {
        JSONArray array = json != null ? json.optJSONArray("list") : null;
        if (array == null) {
            JSONObject state = json != null ? json.optJSONObject("state") : null;
            return state != null && state.optInt("code") != 2000000
                    ? new android.util.Pair<Integer, String>(state.optInt("code"), state.optString("msg")) : null;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            JSONObject state = item != null ? item.optJSONObject("state") : null;
            if (state != null && state.optInt("code") != 2000000) {
                return new android.util.Pair<Integer, String>(state.optInt("code"), state.optString("msg"));
            }
        }
        return null;
    }
}
