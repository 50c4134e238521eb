/*
 * A bean of the flower account that fastjson fills through its setters and the public overtake
 * list. writeToParcel serializes the whole object to one JSON string, with OverTakeInfo items
 * nested inside it, and CREATOR parses that string back into this class. The parcel form therefore
 * follows the JSON property names rather than any field order.
 */
package cn.brivovia.star.rank.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * The user's flowers: how many are held, the coins, the price of one, when the next free flower
 * comes and at what interval, and the stars the last gift overtook.
 */
public class UserFlowerInfo implements Parcelable {

    private int flowerCount;
    private int goldCoin;
    private int flowerPrice;
    /**
     * autoGetFlowerTime and autoFlowerInternal are kept as longs exactly as the server sends them;
     * nothing here converts their units.
     */
    private long autoGetFlowerTime;
    private long autoFlowerInternal;
    /**
     * A public field with no accessors. fastjson reads and writes it by its field name, and it
     * stays null when the JSON has no such key.
     */
    public List<OverTakeInfo> overtakeList;

    public int getFlowerCount() {
        return flowerCount;
    }

    public void setFlowerCount(int flowerCount) {
        this.flowerCount = flowerCount;
    }

    public int getGoldCoin() {
        return goldCoin;
    }

    public void setGoldCoin(int goldCoin) {
        this.goldCoin = goldCoin;
    }

    public int getFlowerPrice() {
        return flowerPrice;
    }

    public void setFlowerPrice(int flowerPrice) {
        this.flowerPrice = flowerPrice;
    }

    public long getAutoGetFlowerTime() {
        return autoGetFlowerTime;
    }

    public void setAutoGetFlowerTime(long autoGetFlowerTime) {
        this.autoGetFlowerTime = autoGetFlowerTime;
    }

    public long getAutoFlowerInternal() {
        return autoFlowerInternal;
    }

    public void setAutoFlowerInternal(long autoFlowerInternal) {
        this.autoFlowerInternal = autoFlowerInternal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nothing is written field by field: the parcel holds only this string, so a value
        // fastjson does not serialize is lost across the Parcel.
        dest.writeString(JSON.toJSONString(this));
    }

    public static final Creator<UserFlowerInfo> CREATOR = new Creator<UserFlowerInfo>() {
        @Override
        public UserFlowerInfo createFromParcel(Parcel in) {
            return JSON.parseObject(in.readString(), UserFlowerInfo.class);
        }

        @Override
        public UserFlowerInfo[] newArray(int size) {
            return new UserFlowerInfo[size];
        }
    };
}
