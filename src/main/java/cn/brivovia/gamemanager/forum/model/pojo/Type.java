/*
 * Describes one thread category of a board (numeric id, type string and display name) for the
 * category drop-down. parse reads one JSON object, and the array overload collects the parsed
 * items while skipping entries that are not objects. The Parcel constructor and writeToParcel
 * share the int, string, string order.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;
import java.util.ArrayList;
import org.json.JSONArray;

/**
 * 版块分类
 */
public class Type implements Parcelable {

    public static final Parcelable.Creator<Type> CREATOR = new Creator<Type>() {
        @Override
        public Type createFromParcel(Parcel source) {
            return new Type(source);
        }

        @Override
        public Type[] newArray(int size) {
            return new Type[size];
        }
    };

    /**
     * CategoryPopupWindow joins this id and the type string with a comma into the value it hands
     * its listener, so id 12 with type "a" gives "12,a".
     */
    public int id;

    public String type;

    public String name;

    public Type() {
    }

    Type(Parcel in) {
        id = in.readInt();
        type = in.readString();
        name = in.readString();
    }

    /**
     * Reads the fields from json under their own names; returns null for null json.
     */
    public static Type parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        Type o = new Type();
        o.id = json.optInt("id");
        o.type = json.optString("type");
        o.name = json.optString("name");
        return o;
    }

    /**
     * Parses each object of the array; a null array gives an empty list.
     */
    public static ArrayList<Type> parse(JSONArray array) {
        // The list is created before the null check, so a null array still gives an empty,
        // non-null list.
        ArrayList<Type> list = new ArrayList<Type>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            // optJSONObject returns null for a non-object entry, parse passes that null on, and
            // the check drops it.
            Type item = parse(array.optJSONObject(i));
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order Type(Parcel) reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(type);
        dest.writeString(name);
    }
}
