/*
 * Extends the user record with the friend list's index letter and a send time, carried through
 * both parcels and JSON. The parcel form is the base user fields followed by sortLetters and
 * sendTime. parseArray builds friends from the "list" array of a response's data object, starting
 * each from defaults and filling it through readJson.
 */
package cn.brivovia.im.biz.friend.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
/**
 * A friend of the signed-in user; sortLetters is the index letter of the friend list.
 */
public class FriendInfo extends BaseUserInfo {
    public String sortLetters;
    public long sendTime;

    public FriendInfo() {
    }

    /** A friend made from the user record of the friend list. */
    public FriendInfo(BaseUserInfo user) {
        // The six-argument constructor takes no followStatus, so it is copied on the next line;
        // sortLetters and sendTime stay null and 0.
        super(user.ucid, user.name, user.logoUrl, user.gender, user.age, user.receiveType);
        followStatus = user.followStatus;
    }

    protected FriendInfo(Parcel in) {
        // The base fields come first in the parcel, so they are read before these two, matching
        // writeToParcel.
        super(in);
        sortLetters = in.readString();
        sendTime = in.readLong();
    }

    /** Reads the fields of the same names from a JSON object. */
    protected void readJson(JSONObject json) {
        // Base keys are read first; keys missing from the JSON keep the current values.
        super.readJson(json);
        sortLetters = json.isNull("sortLetters") ? sortLetters : json.optString("sortLetters");
        sendTime = json.optLong("sendTime", sendTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(sortLetters);
        dest.writeLong(sendTime);
    }

    public static final Parcelable.Creator<FriendInfo> CREATOR = new Parcelable.Creator<FriendInfo>() {
        @Override
        public FriendInfo createFromParcel(Parcel source) {
            return new FriendInfo(source);
        }

        @Override
        public FriendInfo[] newArray(int size) {
            return new FriendInfo[size];
        }

    };

    /** The friends in data.list. */
    public static ArrayList<FriendInfo> parseArray(JSONObject data) {
        ArrayList<FriendInfo> list = new ArrayList<FriendInfo>();
        // Null data or a missing or non-array "list" gives an empty list, never null.
        JSONArray array = data != null ? data.optJSONArray("list") : null;
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Entries that are not JSON objects are skipped, so [{...}, 5, {...}] yields two
                // friends.
                if (item != null) {
                    FriendInfo info = new FriendInfo();
                    info.readJson(item);
                    list.add(info);
                }
            }
        }
        return list;
    }
}
