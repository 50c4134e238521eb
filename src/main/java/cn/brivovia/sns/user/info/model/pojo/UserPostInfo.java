/*
 * Reads the posts section of a result-wrapped JSON response, keeping the isClosed flag and the
 * fields of only the first post in the list. These fourteen values are carried through a Parcel.
 * The KEY_PROPERTY constants name the JSON keys read from that first entry. writeToParcel and the
 * Parcel constructor must keep the same field order.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 贴子信息 实体
 */
public class UserPostInfo implements Parcelable {

    public int tableId;

    public int boardId;

    public long topicId;

    public String title;

    public String summary;

    public int special;

    public long createTime;

    public int hitCount;

    public int replyCount;

    public String boardName;

    /**
     * Stored as the string read from the first entry and not split into items.
     */
    public String attachList;

    /**
     * Read from the first list entry, not from the section level, so it stays 0 when the list is
     * empty.
     */
    public int totalCount;

    public int broadcast;

    public boolean isClosed;

    public static final String KEY_PROPERTY_ISCLOSED = "isClosed";

    public static final String KEY_PROPERTY_TABLE_ID = "tableId";

    public static final String KEY_PROPERTY_BOARD_ID = "boardId";

    public static final String KEY_PROPERTY_TOPIC_ID = "topicId";

    public static final String KEY_PROPERTY_TITLE = "title";

    public static final String KEY_PROPERTY_SUMMARY = "summary";

    public static final String KEY_PROPERTY_SPECIAL = "special";

    public static final String KEY_PROPERTY_CREATE_TIME = "createTime";

    public static final String KEY_PROPERTY_HITCOUNT = "hitCount";

    public static final String KEY_PROPERTY_REPLY_COUNT = "replyCount";

    public static final String KEY_PROPERTY_BOARD_NAME = "boardName";

    public static final String KEY_PROPERTY_ATTACH_LIST = "attachList";

    public static final String KEY_PROPERTY_TOTAL_COUNT = "totalCount";

    public static final String KEY_PROPERTY_BROADCAST = "broadcast";



    /**
     * Fields keep their defaults of 0, null or false until parseUserPostInfo or the Parcel
     * constructor sets them.
     */
    public UserPostInfo() {

    }

    /**
     * Returns null only for a null input or a false checkResult(). The object is created before
     * the payload is parsed, so data that is not a JSON object gives an object with every field at
     * its default; UserPhotoInfo returns null in that case. A missing "list" makes getJSONArray
     * throw after isClosed is set, leaving only that flag, and an empty list also leaves the post
     * fields at their defaults. For a list of three posts, only index 0 is read.
     */
    public static UserPostInfo parseUserPostInfo(JSONObject jsObject) {
        if (jsObject != null) {
            Result result = new Result(jsObject.toString());
            if (result.checkResult()) {
                UserPostInfo userPostInfo = null;
                try {
                    userPostInfo = new UserPostInfo();
                    JSONObject userPostInfoJsonObject = new JSONObject(result.getData().toString());
                    userPostInfo.isClosed = userPostInfoJsonObject.optBoolean(KEY_PROPERTY_ISCLOSED);
                    JSONArray jsonArray = userPostInfoJsonObject.getJSONArray("list");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        // getJSONObject(0) is called again for each field, so if the first entry
                        // is not an object the first call throws and no post field is set. A
                        // missing key gives an empty string from optString and 0 from optInt and
                        // optLong.
                        userPostInfo.tableId = jsonArray.getJSONObject(0).optInt(KEY_PROPERTY_TABLE_ID);
                        userPostInfo.boardId = jsonArray.getJSONObject(0).optInt(KEY_PROPERTY_BOARD_ID);
                        userPostInfo.attachList = jsonArray.getJSONObject(0).optString(KEY_PROPERTY_ATTACH_LIST);
                        userPostInfo.createTime = jsonArray.getJSONObject(0).optLong(KEY_PROPERTY_CREATE_TIME);
                        userPostInfo.hitCount = jsonArray.getJSONObject(0).optInt(KEY_PROPERTY_HITCOUNT);
                        userPostInfo.replyCount = jsonArray.getJSONObject(0).optInt(KEY_PROPERTY_REPLY_COUNT);
                        userPostInfo.special = jsonArray.getJSONObject(0).optInt(KEY_PROPERTY_SPECIAL);
                        userPostInfo.title = jsonArray.getJSONObject(0).optString(KEY_PROPERTY_TITLE);
                        userPostInfo.topicId = jsonArray.getJSONObject(0).optLong(KEY_PROPERTY_TOPIC_ID);
                        userPostInfo.totalCount = jsonArray.getJSONObject(0).optInt(KEY_PROPERTY_TOTAL_COUNT);
                        userPostInfo.summary = jsonArray.getJSONObject(0).optString(KEY_PROPERTY_SUMMARY);
                        userPostInfo.boardName = jsonArray.getJSONObject(0).optString(KEY_PROPERTY_BOARD_NAME);
                        userPostInfo.broadcast = jsonArray.getJSONObject(0).optInt(KEY_PROPERTY_BROADCAST);
                    }
                } catch (JSONException e) {
                    StatLogger.logException(e);
                }
                return userPostInfo;
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fourteen values in a fixed order and type; the Parcel constructor reads them back
        // the same way, so any field change must be made in both places.
        dest.writeInt(this.tableId);
        dest.writeInt(this.boardId);
        dest.writeLong(this.topicId);
        dest.writeString(this.title);
        dest.writeString(this.summary);
        dest.writeInt(this.special);
        dest.writeLong(this.createTime);
        dest.writeInt(this.hitCount);
        dest.writeInt(this.replyCount);
        dest.writeString(this.boardName);
        dest.writeString(this.attachList);
        dest.writeInt(this.totalCount);
        dest.writeInt(this.broadcast);
        dest.writeByte(this.isClosed ? (byte) 1 : 0);
    }

    /**
     * Reads the values in the order writeToParcel writes them; isClosed comes last as a byte that
     * is true when non-zero.
     */
    UserPostInfo(Parcel in) {
        this.tableId = in.readInt();
        this.boardId = in.readInt();
        this.topicId = in.readLong();
        this.title = in.readString();
        this.summary = in.readString();
        this.special = in.readInt();
        this.createTime = in.readLong();
        this.hitCount = in.readInt();
        this.replyCount = in.readInt();
        this.boardName = in.readString();
        this.attachList = in.readString();
        this.totalCount = in.readInt();
        this.broadcast = in.readInt();
        this.isClosed = in.readByte() != 0;
    }

    public static final Creator<UserPostInfo> CREATOR = new UserPostInfoCreator();
}
