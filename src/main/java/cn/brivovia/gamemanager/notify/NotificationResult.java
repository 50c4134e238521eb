/*
 * Holds one notification sent by the server and carries it two ways: parse fills it from a JSON
 * object, and the Parcelable members write it to a Parcel and rebuild it from one. A Parcel keeps
 * no field names, so writeToParcel and the Parcel constructor must visit the same ten fields in
 * the same order with the same types. CREATOR is the field the platform calls to rebuild
 * instances.
 */
package cn.brivovia.gamemanager.notify;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 服务器下发的一条通知
 */
public class NotificationResult implements Parcelable {
    public int msgId;
    public int typeId;
    public String title;
    public String summary;
    public long displayTime;
    public String targetLocation;
    public long validStartTime;
    public long validEndTime;
    public String showStartTime;
    public String showEndTime;

    public NotificationResult() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; a field added in one place
     * but not at the same spot in the other makes every later field read the wrong bytes.
     */
    NotificationResult(Parcel in) {
        msgId = in.readInt();
        typeId = in.readInt();
        title = in.readString();
        summary = in.readString();
        displayTime = in.readLong();
        targetLocation = in.readString();
        validStartTime = in.readLong();
        validEndTime = in.readLong();
        showStartTime = in.readString();
        showEndTime = in.readString();
    }

    /**
     * Missing keys become 0 for the numbers and an empty string for the strings.
     */
    public static NotificationResult parse(JSONObject obj) {
        NotificationResult r = new NotificationResult();
        // optInt and optLong also turn numeric strings into numbers, so "msgId":"12" gives 12,
        // while a non-numeric value gives 0 just as a missing key does.
        r.msgId = obj.optInt("msgId");
        r.typeId = obj.optInt("typeId");
        // A missing key gives "" rather than null, so these strings can be used without a null
        // check.
        r.title = obj.optString("title");
        r.summary = obj.optString("summary");
        r.displayTime = obj.optLong("displayTime");
        r.targetLocation = obj.optString("targetLocation");
        r.validStartTime = obj.optLong("validStartTime");
        r.validEndTime = obj.optLong("validEndTime");
        r.showStartTime = obj.optString("showStartTime");
        r.showEndTime = obj.optString("showEndTime");
        return r;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(msgId);
        out.writeInt(typeId);
        out.writeString(title);
        out.writeString(summary);
        out.writeLong(displayTime);
        out.writeString(targetLocation);
        out.writeLong(validStartTime);
        out.writeLong(validEndTime);
        out.writeString(showStartTime);
        out.writeString(showEndTime);
    }

    public static final Parcelable.Creator<NotificationResult> CREATOR = new Parcelable.Creator<NotificationResult>() {
        public NotificationResult createFromParcel(Parcel in) {
            return new NotificationResult(in);
        }

        public NotificationResult[] newArray(int size) {
            return new NotificationResult[size];
        }
    };
}
