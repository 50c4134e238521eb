/*
 * Entry of a member's guild quit history holding a logo URL, a quit time and a quit type. Entries
 * are parsed from a JSON array and parcelled in a fixed order.
 */
package cn.brivovia.guild.biz.management.todo.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuitGuildInfo implements Parcelable {

    public static final Parcelable.Creator<QuitGuildInfo> CREATOR = new QuitGuildInfoCreator();
    public String logoUrl;
    public long quitTime;
    public int quitType;

    public QuitGuildInfo() {
    }

    /**
     * Reads quitTime, quitType, then logoUrl, the same order that writeToParcel uses.
     */
    QuitGuildInfo(Parcel in) {
        this.quitTime = in.readLong();
        this.quitType = in.readInt();
        this.logoUrl = in.readString();
    }

    public static ArrayList<QuitGuildInfo> parse(JSONArray data) {
        // A null or empty array returns null, so callers must handle null as the no-data case.
        int length = data != null ? data.length() : 0;
        if (length == 0) {
            return null;
        }
        ArrayList<QuitGuildInfo> dataList = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            QuitGuildInfo node = parseItem(data.optJSONObject(i));
            // Entries that are not objects are dropped. For example, an array of two objects and
            // one number gives a list of two.
            if (node != null) {
                dataList.add(node);
            }
        }
        return dataList;
    }

    private static QuitGuildInfo parseItem(JSONObject json) {
        QuitGuildInfo info;
        if (json == null) {
            info = null;
        } else {
            info = new QuitGuildInfo();
            // Missing numeric fields default to 0 and a missing logoUrl to "".
            info.quitTime = json.optLong("quitTime");
            info.quitType = json.optInt("quitType");
            info.logoUrl = json.optString("logoUrl");
        }
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.quitTime);
        dest.writeInt(this.quitType);
        dest.writeString(this.logoUrl);
    }
}
