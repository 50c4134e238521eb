package cn.brivovia.star.rank.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * One star of a rank list, as star.rank.getStarRank answers it.
 */
public class StarRankInfo implements Parcelable, Comparable<StarRankInfo> {

    public long ucid;
    public String userName;
    public String photoUrl;
    public int orderNo;
    public int flowerCount;
    /** 1 followed, 0 not. */
    public int followStatus;
    /** Change of the rank since the last period: above 0 up, below 0 down. */
    public int trend;
    /** Flowers still to be shown flying to this star. */
    private int shouldPlayAnimation;

    public StarRankInfo() {
    }

    @JSONField(serialize = false)
    public int getShouldPlayAnimation() {
        return shouldPlayAnimation;
    }

    public void setShouldPlayAnimation(int shouldPlayAnimation) {
        this.shouldPlayAnimation = shouldPlayAnimation;
    }

    /** Ordered by flowers, fewest first (a rank list sorts in the reverse order). */
    @Override
    public int compareTo(StarRankInfo other) {
        return Integer.compare(flowerCount, other.flowerCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JSON.toJSONString(this));
    }

    public static final Creator<StarRankInfo> CREATOR = new Creator<StarRankInfo>() {
        @Override
        public StarRankInfo createFromParcel(Parcel in) {
            return JSON.parseObject(in.readString(), StarRankInfo.class);
        }

        @Override
        public StarRankInfo[] newArray(int size) {
            return new StarRankInfo[size];
        }
    };
}
