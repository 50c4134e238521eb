/*
 * Wraps the text of one vote option and carries it through a Parcel as a single string, which
 * CREATOR reads back into the public constructor.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One option of a vote being published.
 */
public class SendVoteOption implements Parcelable {

    public static final Parcelable.Creator<SendVoteOption> CREATOR = new Creator<SendVoteOption>() {
        @Override
        public SendVoteOption createFromParcel(Parcel source) {
            // Reads the one string writeToParcel writes; a null voteContent round-trips as null.
            return new SendVoteOption(source.readString());
        }

        @Override
        public SendVoteOption[] newArray(int size) {
            return new SendVoteOption[size];
        }
    };

    public String voteContent;

    public SendVoteOption(String voteContent) {
        this.voteContent = voteContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(voteContent);
    }
}
