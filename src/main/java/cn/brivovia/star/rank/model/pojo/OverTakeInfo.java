/*
 * Parcelable record of one overtake, kept in UserFlowerInfo's overtake list. It crosses a Parcel
 * as a single fastjson string of its public fields and is rebuilt by parsing that string back into
 * this class.
 */
package cn.brivovia.star.rank.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

/**
 * A star that the user's flowers carried past another one (the laggard).
 */
public class OverTakeInfo implements Parcelable {
    public String photoUrl;
    public long laggardUcid;
    public String laggardPhotoUrl;
    public String noticeMsg;
    public int rankType;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object is written as one JSON string, so the creator must read exactly one
        // string. Any field fastjson does not serialize comes back at its default value.
        dest.writeString(JSON.toJSONString(this));
    }

    public static final Creator<OverTakeInfo> CREATOR = new Creator<OverTakeInfo>() {
        @Override
        public OverTakeInfo createFromParcel(Parcel in) {
            return JSON.parseObject(in.readString(), OverTakeInfo.class);
        }

        @Override
        public OverTakeInfo[] newArray(int size) {
            return new OverTakeInfo[size];
        }
    };
}
