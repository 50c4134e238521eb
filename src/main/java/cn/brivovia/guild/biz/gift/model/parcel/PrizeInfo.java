/*
 * Holds one storage prize and carries it between Android components as a single JSON string.
 * writeToParcel serialises the whole object with fastjson, and the Parcel constructor parses that
 * string back and copies each field, so the two must stay in step.
 */
package cn.brivovia.guild.biz.gift.model.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

/**
 * A prize of the guild storage (points, prepaid cards, vouchers) as guild.storage.prize.list
 * sends it.
 */
public class PrizeInfo implements Parcelable {

    public static final Parcelable.Creator CREATOR = new PrizeInfoCreator();
    public String prizeId;
    public String prizeName;
    public String activityName;
    public int remainCount;
    public int totalCount;
    /** "yyyy-MM-dd HH:mm:ss". */
    public String deadline;
    public String gameZone;
    public boolean hasShowDetail;
    public int states;
    public int superposition;
    public String voucherName;
    public String voucherFaceValue;
    public String voucherMinAmount;
    public String voucherBeginTime;
    public String voucherEndTime;

    public PrizeInfo() {
    }

    /**
     * Reads the one string that writeToParcel wrote and copies each field from the parsed copy. A
     * field added to the class needs a line here as well, or its value is lost after a trip
     * through a Parcel.
     */
    PrizeInfo(Parcel in) {
        PrizeInfo o = JSON.parseObject(in.readString(), PrizeInfo.class);
        prizeId = o.prizeId;
        prizeName = o.prizeName;
        activityName = o.activityName;
        remainCount = o.remainCount;
        totalCount = o.totalCount;
        deadline = o.deadline;
        gameZone = o.gameZone;
        hasShowDetail = o.hasShowDetail;
        states = o.states;
        superposition = o.superposition;
        voucherName = o.voucherName;
        voucherFaceValue = o.voucherFaceValue;
        voucherMinAmount = o.voucherMinAmount;
        voucherBeginTime = o.voucherBeginTime;
        voucherEndTime = o.voucherEndTime;
    }

    @Override
    public int describeContents() {
        // Nothing but a string is written, so there is no special content to flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object goes out as one fastjson string. The reader looks fields up by name, so
        // their order does not matter.
        dest.writeString(JSON.toJSONString(this));
    }
}
