/*
 * Holds a thread's poll: its id, closing time in seconds, whether the user has voted, the pick
 * limit, the totals and the list of options. parse reads it from JSON and builds the options
 * through VoteInfo.parseList. The Parcel constructor and writeToParcel must read and write the
 * seven fields in the same order.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 投票详情
 */
public class VoteDetail implements Parcelable {

    public static final Parcelable.Creator<VoteDetail> CREATOR = new Creator<VoteDetail>() {
        @Override
        public VoteDetail createFromParcel(Parcel source) {
            return new VoteDetail(source);
        }

        @Override
        public VoteDetail[] newArray(int size) {
            return new VoteDetail[size];
        }
    };

    public int voteId;

    /** seconds */
    public long endTime;

    public boolean hasVote;

    /** how many options one vote may pick */
    public int voteMulti;

    public int voteTotal;

    public int voteUserNum;

    public ArrayList<VoteInfo> voteInfos;

    public VoteDetail() {
    }

    VoteDetail(Parcel in) {
        voteId = in.readInt();
        endTime = in.readLong();
        // The flag travels as one byte. writeToParcel writes 1 or 0, and any non-zero byte reads
        // back as true.
        hasVote = in.readByte() != 0;
        voteMulti = in.readInt();
        voteTotal = in.readInt();
        voteUserNum = in.readInt();
        voteInfos = in.createTypedArrayList(VoteInfo.CREATOR);
    }

    /**
     * Reads the fields from json under their own names; returns null for null json.
     */
    public static VoteDetail parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        VoteDetail o = new VoteDetail();
        o.voteId = json.optInt("voteId");
        o.endTime = json.optLong("endTime");
        o.hasVote = json.optBoolean("hasVote");
        o.voteMulti = json.optInt("voteMulti");
        o.voteTotal = json.optInt("voteTotal");
        o.voteUserNum = json.optInt("voteUserNum");
        // VoteInfo.parseList returns an empty list for a missing array, so voteInfos is never null
        // right after parse.
        o.voteInfos = VoteInfo.parseList(json.optJSONArray("voteInfos"));
        return o;
    }

    /**
     * endTime is in seconds.
     */
    public long getEndTimeMillis() {
        // endTime is already a long, so the product stays in long range. For example, 1500000000
        // seconds becomes 1500000000000 ms.
        return endTime * 1000L;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order VoteDetail(Parcel) reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(voteId);
        dest.writeLong(endTime);
        dest.writeByte(hasVote ? (byte) 1 : (byte) 0);
        dest.writeInt(voteMulti);
        dest.writeInt(voteTotal);
        dest.writeInt(voteUserNum);
        // A null voteInfos is written as a null list and comes back as null from
        // createTypedArrayList.
        dest.writeTypedList(voteInfos);
    }
}
