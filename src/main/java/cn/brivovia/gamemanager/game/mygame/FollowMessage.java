/*
 * Holds one follow notification (game and type ids, texts, target and display time) and lets it be
 * built from a JSON object or passed through an Android Parcel.
 */
package cn.brivovia.gamemanager.game.mygame;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

// 关注消息通知数据
public class FollowMessage implements Parcelable {

    public int gameId;
    public int typeId;
    public String title;
    public String summary;
    public String targetLocation;
    public String displayTime;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order here must match the read order in the Parcel constructor; changing one
        // without the other shifts every field.
        out.writeInt(this.gameId);
        out.writeInt(this.typeId);
        out.writeString(this.title);
        out.writeString(this.summary);
        out.writeString(this.targetLocation);
        out.writeString(this.displayTime);
    }

    public static final Parcelable.Creator<FollowMessage> CREATOR = new Parcelable.Creator<FollowMessage>() {
        public FollowMessage createFromParcel(Parcel in) {
            return new FollowMessage(in);
        }

        public FollowMessage[] newArray(int size) {
            return new FollowMessage[size];
        }
    };

    public FollowMessage() {

    }

    public static FollowMessage parse(JSONObject obj) {
        FollowMessage item = new FollowMessage();
        // Missing keys do not throw: optInt yields 0 and optString an empty string, so a partial
        // object still gives a message.
        item.gameId = obj.optInt("gameId");
        item.typeId = obj.optInt("typeId");
        item.title = obj.optString("title");
        item.summary = obj.optString("summary");
        item.targetLocation = obj.optString("targetLocation");
        item.displayTime = obj.optString("displayTime");
        return item;
    }

    /**
     * Package-private and reached through CREATOR; it reads the fields in the same order
     * writeToParcel wrote them.
     */
    FollowMessage(Parcel in) {
        this.gameId = in.readInt();
        this.typeId = in.readInt();
        this.title = in.readString();
        this.summary = in.readString();
        this.targetLocation = in.readString();
        this.displayTime = in.readString();
    }

}
