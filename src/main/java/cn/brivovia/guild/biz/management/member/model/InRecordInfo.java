/*
 * Holds one join record entry. writeToParcel stores it as a single fastjson string of its public
 * fields, and CREATOR parses that string back into a new instance, so a public field added here
 * travels through parcels without changing either method.
 */
package cn.brivovia.guild.biz.management.member.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

/**
 * An entry of the guild's join record: the member and the time (ms).
 */
public class InRecordInfo implements Parcelable {
    public long ucId;
    public String userName;
    public long createTime;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JSON.toJSONString(this));
    }

    public static final Creator<InRecordInfo> CREATOR = new Creator<InRecordInfo>() {
        @Override
        public InRecordInfo createFromParcel(Parcel in) {
            return JSON.parseObject(in.readString(), InRecordInfo.class);
        }

        @Override
        public InRecordInfo[] newArray(int size) {
            return new InRecordInfo[size];
        }
    };
}
