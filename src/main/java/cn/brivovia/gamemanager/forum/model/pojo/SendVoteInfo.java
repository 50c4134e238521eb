/*
 * Bundles the options, voteMulti and voteDays of a vote to publish, and turns the option texts
 * into JSON array text for sending. Parcel transport has no separate constructor: CREATOR passes
 * the list and two ints read from the Parcel straight to the public constructor.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * The vote a new thread publishes: its options, how many one user may pick and how many days it
 * runs.
 */
public class SendVoteInfo implements Parcelable {

    public static final Parcelable.Creator<SendVoteInfo> CREATOR = new Creator<SendVoteInfo>() {
        @Override
        public SendVoteInfo createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the list is read first, then voteMulti,
            // then voteDays, matching writeToParcel.
            return new SendVoteInfo(source.createTypedArrayList(SendVoteOption.CREATOR), source.readInt(), source.readInt());
        }

        @Override
        public SendVoteInfo[] newArray(int size) {
            return new SendVoteInfo[size];
        }
    };

    public ArrayList<SendVoteOption> voteOptions;

    public int voteMulti;

    public int voteDays;

    public SendVoteInfo(ArrayList<SendVoteOption> voteOptions, int voteMulti, int voteDays) {
        this.voteOptions = voteOptions;
        this.voteMulti = voteMulti;
        this.voteDays = voteDays;
    }

    /**
     * The option texts as JSON array text, or null without options.
     */
    public String getSendVoteOptionString() {
        if (voteOptions == null || voteOptions.isEmpty()) {
            return null;
        }
        JSONArray array = new JSONArray();
        // Keeps the option order, so options "A" and "B" give the text ["A","B"].
        for (SendVoteOption option : voteOptions) {
            array.put(option.voteContent);
        }
        return array.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null option list is written as a null marker and comes back null through
        // createTypedArrayList.
        dest.writeTypedList(voteOptions);
        dest.writeInt(voteMulti);
        dest.writeInt(voteDays);
    }
}
