/*
 * Holds the short form of a public account used in lists. Instances are built from JSON by
 * parseArray and carried through a Parcel. parseArray walks the "list" array and fills one
 * instance per object through readJson. The Parcel constructor reads back exactly what
 * writeToParcel writes, in the same order.
 */
package cn.brivovia.im.biz.publicaccount.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
/**
 * A public account in a list.
 */
public class PublicAccountListInfo implements Parcelable {
    public long paId;
    public String name;
    public String logoUrl;
    public String summary;
    public int platForm;

    public PublicAccountListInfo() {
    }

    protected PublicAccountListInfo(Parcel in) {
        paId = in.readLong();
        name = in.readString();
        logoUrl = in.readString();
        summary = in.readString();
        platForm = in.readInt();
    }

    /** Reads the fields of the same names from a JSON object. */
    protected void readJson(JSONObject json) {
        // A missing key keeps the field's current value. A JSON null also keeps a string field
        // unchanged, rather than storing the text "null".
        paId = json.optLong("paId", paId);
        name = json.isNull("name") ? name : json.optString("name");
        logoUrl = json.isNull("logoUrl") ? logoUrl : json.optString("logoUrl");
        summary = json.isNull("summary") ? summary : json.optString("summary");
        platForm = json.optInt("platForm", platForm);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order and types as the Parcel constructor reads.
        dest.writeLong(paId);
        dest.writeString(name);
        dest.writeString(logoUrl);
        dest.writeString(summary);
        dest.writeInt(platForm);
    }

    public static final Parcelable.Creator<PublicAccountListInfo> CREATOR = new Parcelable.Creator<PublicAccountListInfo>() {
        @Override
        public PublicAccountListInfo createFromParcel(Parcel source) {
            return new PublicAccountListInfo(source);
        }

        @Override
        public PublicAccountListInfo[] newArray(int size) {
            return new PublicAccountListInfo[size];
        }

    };

    /** The groups in data.list. */
    public static ArrayList<PublicAccountListInfo> parseArray(JSONObject data) {
        // A null object, a missing "list" key or a value that isn't an array all give an empty
        // list. The result is never null.
        ArrayList<PublicAccountListInfo> list = new ArrayList<PublicAccountListInfo>();
        JSONArray array = data != null ? data.optJSONArray("list") : null;
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Entries that aren't objects are skipped, so the result can be shorter than the
                // array: [{...}, 5, null] gives one item.
                if (item != null) {
                    PublicAccountListInfo info = new PublicAccountListInfo();
                    info.readJson(item);
                    list.add(info);
                }
            }
        }
        return list;
    }
}
