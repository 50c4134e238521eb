/*
 * Parses the recommended users into CardModel entries and carries them as a Parcelable. Entries of
 * "list" that are not objects are skipped.
 */
package cn.brivovia.sns.user.hobby.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The users recommended to me, one card each.
 */
public class RecommendUserInfo implements Parcelable {

    /**
     * Starts empty, so an empty response gives an empty list instead of null.
     */
    public ArrayList<CardModel> cardModelList = new ArrayList<>();

    public RecommendUserInfo() {
    }

    /** From {"list": [user, ...]}; never null. */
    public static RecommendUserInfo parse(JSONObject data) {
        RecommendUserInfo info = new RecommendUserInfo();
        // A null object or a missing "list" returns the empty list.
        JSONArray list = data == null ? null : data.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject user = list.optJSONObject(i);
            if (user != null) {
                info.cardModelList.add(CardModel.parse(user));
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
        // A typed list, read back by createTypedArrayList with CardModel.CREATOR.
        dest.writeTypedList(cardModelList);
    }

    protected RecommendUserInfo(Parcel in) {
        cardModelList = in.createTypedArrayList(CardModel.CREATOR);
    }

    public static final Creator<RecommendUserInfo> CREATOR = new Creator<RecommendUserInfo>() {
        @Override
        public RecommendUserInfo createFromParcel(Parcel in) {
            return new RecommendUserInfo(in);
        }

        @Override
        public RecommendUserInfo[] newArray(int size) {
            return new RecommendUserInfo[size];
        }
    };
}
