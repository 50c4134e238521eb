/*
 * Carries a group notification between the IM push text, Android Parcels and Java serialization.
 * parse builds a fresh object and fills it through readJson, so fields missing from the pushed
 * JSON stay 0 or null; the Parcel constructor and writeToParcel move the same fields in one fixed
 * order. The numeric codes (type, msgType, msgState, status, joinStatus, logoType) are stored as
 * they arrive and not interpreted here.
 */
package cn.brivovia.im.biz.group.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
/**
 * A group notification: an application, an invitation or a change of the group.
 */
public class GroupNotification implements Parcelable, java.io.Serializable {
    public long applyMsgId;
    public int type;
    public int msgType;
    public int msgState;
    public int status;
    public int joinStatus;
    public long groupId;
    public String groupName;
    public int groupType;
    public int logoType;
    public String logoUrl;
    public long senderId;
    public String senderName;
    public long operatorId;
    public String operatorName;
    public long actionUser;
    public String actionName;
    public long ucid;
    /**
     * Kept as the pushed text; no date parsing happens here.
     */
    public String createTime;

    public GroupNotification() {
    }

    protected GroupNotification(Parcel in) {
        applyMsgId = in.readLong();
        type = in.readInt();
        msgType = in.readInt();
        msgState = in.readInt();
        status = in.readInt();
        joinStatus = in.readInt();
        groupId = in.readLong();
        groupName = in.readString();
        groupType = in.readInt();
        logoType = in.readInt();
        logoUrl = in.readString();
        senderId = in.readLong();
        senderName = in.readString();
        operatorId = in.readLong();
        operatorName = in.readString();
        actionUser = in.readLong();
        actionName = in.readString();
        ucid = in.readLong();
        createTime = in.readString();
    }

    /** The notification in a JSON text (as the IM server pushes it); null when the text is no JSON object. */
    public static GroupNotification parse(String text) {
        GroupNotification n = new GroupNotification();
        // new JSONObject throws JSONException for text that is not a JSON object, such as an array
        // or broken text; that is the only failure caught, and it turns into null.
        try {
            n.readJson(new JSONObject(text));
        } catch (org.json.JSONException e) {
            return null;
        }
        return n;
    }

    /** Reads the fields of the same names from a JSON object. */
    protected void readJson(JSONObject json) {
        // Every read falls back to the current value, so only keys present with a non-null value
        // change a field; for {"groupId":12,"groupName":null} groupId becomes 12 and groupName
        // stays as before.
        applyMsgId = json.optLong("applyMsgId", applyMsgId);
        type = json.optInt("type", type);
        msgType = json.optInt("msgType", msgType);
        msgState = json.optInt("msgState", msgState);
        status = json.optInt("status", status);
        joinStatus = json.optInt("joinStatus", joinStatus);
        groupId = json.optLong("groupId", groupId);
        groupName = json.isNull("groupName") ? groupName : json.optString("groupName");
        groupType = json.optInt("groupType", groupType);
        logoType = json.optInt("logoType", logoType);
        logoUrl = json.isNull("logoUrl") ? logoUrl : json.optString("logoUrl");
        senderId = json.optLong("senderId", senderId);
        senderName = json.isNull("senderName") ? senderName : json.optString("senderName");
        operatorId = json.optLong("operatorId", operatorId);
        operatorName = json.isNull("operatorName") ? operatorName : json.optString("operatorName");
        actionUser = json.optLong("actionUser", actionUser);
        actionName = json.isNull("actionName") ? actionName : json.optString("actionName");
        ucid = json.optLong("ucid", ucid);
        createTime = json.isNull("createTime") ? createTime : json.optString("createTime");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly, since a Parcel has no field
        // names; strings may be null.
        dest.writeLong(applyMsgId);
        dest.writeInt(type);
        dest.writeInt(msgType);
        dest.writeInt(msgState);
        dest.writeInt(status);
        dest.writeInt(joinStatus);
        dest.writeLong(groupId);
        dest.writeString(groupName);
        dest.writeInt(groupType);
        dest.writeInt(logoType);
        dest.writeString(logoUrl);
        dest.writeLong(senderId);
        dest.writeString(senderName);
        dest.writeLong(operatorId);
        dest.writeString(operatorName);
        dest.writeLong(actionUser);
        dest.writeString(actionName);
        dest.writeLong(ucid);
        dest.writeString(createTime);
    }

    /**
     * Parcel readers need this public static field to rebuild a notification; Serializable does
     * not use it, because static fields are not serialized.
     */
    public static final Parcelable.Creator<GroupNotification> CREATOR = new Parcelable.Creator<GroupNotification>() {
        @Override
        public GroupNotification createFromParcel(Parcel source) {
            return new GroupNotification(source);
        }

        @Override
        public GroupNotification[] newArray(int size) {
            return new GroupNotification[size];
        }

    };

}
