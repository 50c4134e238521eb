/*
 * Holds one guild notice. A notice is built from a JSON array by parse, or from a Parcel by the
 * protected constructor, which reads the three fields in the order writeToParcel writes them.
 */
package cn.brivovia.guild.biz.management.notice.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A notice of a guild: its id, text and the time it was sent (ms).
 */
public class NoticeListInfo implements Parcelable {

    public long noticeId;
    public String content;
    public long noticeTime;

    public NoticeListInfo() {
    }

    protected NoticeListInfo(Parcel in) {
        noticeId = in.readLong();
        content = in.readString();
        noticeTime = in.readLong();
    }

    /** The notices of a list answer, newest first as the server sends them; null when none. */
    public static ArrayList<NoticeListInfo> parse(JSONArray array) {
        // An empty array returns null rather than an empty list, so callers must check for null
        // before using the result.
        if (array == null || array.length() == 0) {
            return null;
        }
        ArrayList<NoticeListInfo> list = new ArrayList<NoticeListInfo>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Entries that are not objects are skipped, so the list can be shorter than the array,
            // and it comes back empty but non-null when every entry is skipped.
            if (item != null) {
                NoticeListInfo info = new NoticeListInfo();
                // Each field reads its main key and falls back to another: noticeId uses "id" when
                // "noticeId" is absent, and noticeTime uses "createTime"; when both keys are
                // missing the value is 0.
                info.noticeId = item.optLong("noticeId", item.optLong("id"));
                info.content = item.optString("content");
                info.noticeTime = item.optLong("noticeTime", item.optLong("createTime"));
                list.add(info);
            }
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(noticeId);
        dest.writeString(content);
        dest.writeLong(noticeTime);
    }

    public static final Creator<NoticeListInfo> CREATOR = new Creator<NoticeListInfo>() {
        @Override
        public NoticeListInfo createFromParcel(Parcel in) {
            return new NoticeListInfo(in);
        }

        @Override
        public NoticeListInfo[] newArray(int size) {
            return new NoticeListInfo[size];
        }
    };
}
