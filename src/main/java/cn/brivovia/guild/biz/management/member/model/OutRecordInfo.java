/*
 * Holds one quit record entry together with its reason text. Like the join entry, it parcels
 * itself as one fastjson string of its public fields, and CREATOR parses that string back into a
 * new OutRecordInfo.
 */
package cn.brivovia.guild.biz.management.member.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

/**
 * An entry of the guild's quit record (with the reason): the member and the time (ms).
 */
public class OutRecordInfo implements Parcelable {
    public long ucId;
    public String userName;
    public long quitTime;
    public String quitDesc;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JSON.toJSONString(this));
    }

    public static final Creator<OutRecordInfo> CREATOR = new Creator<OutRecordInfo>() {
        @Override
        public OutRecordInfo createFromParcel(Parcel in) {
            return JSON.parseObject(in.readString(), OutRecordInfo.class);
        }

        @Override
        public OutRecordInfo[] newArray(int size) {
            return new OutRecordInfo[size];
        }
    };
}
