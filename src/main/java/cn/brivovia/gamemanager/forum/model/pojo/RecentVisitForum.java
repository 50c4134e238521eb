/*
 * Records one visit to a forum board: a row id, the board fid, a game id and the visit time as a
 * long. It can be built from JSON by parse, from values by the three-argument constructor, or from
 * a Parcel by CREATOR, which reads three ints and a long in writeToParcel's order.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 最近访问的版块
 */
public class RecentVisitForum implements Parcelable {

    public static final Parcelable.Creator<RecentVisitForum> CREATOR = new Creator<RecentVisitForum>() {
        @Override
        public RecentVisitForum createFromParcel(Parcel source) {
            return new RecentVisitForum(source);
        }

        @Override
        public RecentVisitForum[] newArray(int size) {
            return new RecentVisitForum[size];
        }
    };

    public int id;

    public int fid;

    public int gameId;

    public long visitTime;

    public RecentVisitForum() {
    }

    RecentVisitForum(Parcel in) {
        id = in.readInt();
        fid = in.readInt();
        gameId = in.readInt();
        visitTime = in.readLong();
    }

    /**
     * Reads the fields from json under their own names; returns null for null json.
     */
    public static RecentVisitForum parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        RecentVisitForum o = new RecentVisitForum();
        // A missing key gives 0 for any of the ints, and a missing visitTime likewise parses as 0.
        o.id = json.optInt("id");
        o.fid = json.optInt("fid");
        o.gameId = json.optInt("gameId");
        o.visitTime = json.optLong("visitTime");
        return o;
    }

    /**
     * Leaves id at 0, so an object made here carries no row id until one is assigned.
     */
    public RecentVisitForum(int fid, int gameId, long visitTime) {
        this.fid = fid;
        this.gameId = gameId;
        this.visitTime = visitTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order RecentVisitForum(Parcel) reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(fid);
        dest.writeInt(gameId);
        dest.writeLong(visitTime);
    }
}
