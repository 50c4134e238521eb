/*
 * Wraps one push message: parse keeps the module, reads the top-level fields of the JSON body and
 * stores the "data" object as text, so the whole message stays a flat Parcelable. Each conversion
 * method parses that text again on its own call and hands the object to the parser of one item
 * type, the one that msgType names. A body that fails to parse still gives a message whose data is
 * "{}", so a conversion gets an empty object instead of failing. writeToParcel and the Parcel
 * constructor must keep one field order.
 */
package cn.brivovia.gamemanager.notify;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.gamedetail.active.BookActiveInfo;
import cn.brivovia.gamemanager.game.mygame.FollowMessage;
import cn.brivovia.gamemanager.game.netgame.data.NetGameInfo;

import org.json.JSONObject;

/**
 * 推送消息. The push body is a JSON object:
 * {"msgType", "id", "gameId", "state", "startTime", "execDelay", "data": {...}}, where data holds
 * the fields of the notification, follow message or other item that msgType names.
 */
public class PushMessage implements Parcelable {
    public String module;
    public String msgType;
    public int subtype;
    public String id;
    public int gameId;
    public int state;
    public String startTime;
    public long execDelay;
    /** The "data" object as text, "{}" when absent. */
    public String data;

    public PushMessage() {
    }

    /**
     * Same order and types as writeToParcel; changing one without the other shifts every later
     * field.
     */
    PushMessage(Parcel in) {
        module = in.readString();
        msgType = in.readString();
        subtype = in.readInt();
        id = in.readString();
        gameId = in.readInt();
        state = in.readInt();
        startTime = in.readString();
        execDelay = in.readLong();
        data = in.readString();
    }

    /**
     * A body that is not JSON gives a message with only the module set.
     */
    public static PushMessage parse(String module, String body) {
        PushMessage m = new PushMessage();
        m.module = module;
        // Set before parsing so data holds "{}" even when the body is not JSON or has no "data"
        // object, and dataObject always has text to parse.
        m.data = "{}";
        try {
            // A null or non-JSON body throws here, before any field is set, so msgType, id and
            // startTime stay null and the numbers stay 0.
            JSONObject o = new JSONObject(body);
            m.msgType = o.optString("msgType");
            m.subtype = o.optInt("subtype");
            m.id = o.optString("id");
            m.gameId = o.optInt("gameId");
            m.state = o.optInt("state");
            m.startTime = o.optString("startTime");
            m.execDelay = o.optLong("execDelay");
            // Null when "data" is missing or is not an object, for example an array or a string;
            // data then keeps "{}".
            JSONObject data = o.optJSONObject("data");
            if (data != null) {
                // Kept as text, which writeString can carry; JSONObject itself is not Parcelable.
                m.data = data.toString();
            }
        } catch (Exception e) {
            // keeps the defaults
        }
        return m;
    }

    /**
     * Builds a fresh object from data on each call; text that fails to parse gives an empty
     * object, from which NotificationResult.parse yields zeros and empty strings.
     */
    private JSONObject dataObject() {
        try {
            return new JSONObject(data);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public FollowMessage toFollowMessage() {
        return FollowMessage.parse(dataObject());
    }

    public NotificationResult toNotificationResult() {
        return NotificationResult.parse(dataObject());
    }

    public NetGameInfo toNetGameNotificationInfo() {
        return new NetGameInfo();
    }

    public BookActiveInfo toBookActiveInfo() {
        return new BookActiveInfo();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(module);
        out.writeString(msgType);
        out.writeInt(subtype);
        out.writeString(id);
        out.writeInt(gameId);
        out.writeInt(state);
        out.writeString(startTime);
        out.writeLong(execDelay);
        out.writeString(data);
    }

    /**
     * The platform reads this static field to rebuild PushMessage instances from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new PushMessageCreator();

    @Override
    public String toString() {
        return "PushMessage{module=" + module + ", msgType=" + msgType + ", id=" + id + ", gameId=" + gameId
                + ", data=" + data + "}";
    }
}
