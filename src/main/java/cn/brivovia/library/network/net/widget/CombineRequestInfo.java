package cn.brivovia.library.network.net.widget;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The requests sent together in one combined request, and how the server runs them
 * (combineMode "parallel", or "serial" to run them in order).
 */
public class CombineRequestInfo implements Parcelable {

    public ArrayList<CombineRequest> combineRequestInfos = new ArrayList<CombineRequest>();
    public String combineMode = "parallel";

    public CombineRequestInfo() {
    }

    protected CombineRequestInfo(Parcel in) {
        combineRequestInfos = in.createTypedArrayList(CombineRequest.CREATOR);
        combineMode = in.readString();
    }

    /** The body's option that names the combine mode. */
    public static JSONObject getCombineModeObject(String combineMode) {
        JSONObject option = new JSONObject();
        try {
            option.put("combineMode", combineMode);
        } catch (JSONException e) {
            // a String value never fails
        }
        return option;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(combineRequestInfos);
        dest.writeString(combineMode);
    }

    public static final Creator<CombineRequestInfo> CREATOR = new Creator<CombineRequestInfo>() {
        @Override
        public CombineRequestInfo createFromParcel(Parcel in) {
            return new CombineRequestInfo(in);
        }

        @Override
        public CombineRequestInfo[] newArray(int size) {
            return new CombineRequestInfo[size];
        }
    };
}
