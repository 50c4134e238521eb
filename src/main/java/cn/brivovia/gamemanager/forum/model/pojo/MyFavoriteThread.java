/*
 * Models one favourited thread: ids, title, author and board text, a createTime in seconds and an
 * attachment list. parse(JSONObject) fills one object and hands the nested attachments to
 * Attachment.parseList. parse(JSONArray) runs the object parser over each array element to build a
 * list. For Parcel transport, CREATOR calls the package-private constructor, which reads two ints,
 * six strings, a long and a typed list in the order writeToParcel writes them.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收藏的帖子
 */
public class MyFavoriteThread implements Parcelable {

    public static final Parcelable.Creator<MyFavoriteThread> CREATOR = new Creator<MyFavoriteThread>() {
        @Override
        public MyFavoriteThread createFromParcel(Parcel source) {
            return new MyFavoriteThread(source);
        }

        @Override
        public MyFavoriteThread[] newArray(int size) {
            return new MyFavoriteThread[size];
        }
    };

    public int tid;

    public int special;

    public String title;

    public String ucId;

    public String authorName;

    public String avatarUrl;

    public String boardName;

    public String bbsUrl;

    /** seconds */
    public long createTime;

    public ArrayList<Attachment> attachmentList;

    public MyFavoriteThread() {
    }

    MyFavoriteThread(Parcel in) {
        tid = in.readInt();
        special = in.readInt();
        title = in.readString();
        ucId = in.readString();
        authorName = in.readString();
        avatarUrl = in.readString();
        boardName = in.readString();
        bbsUrl = in.readString();
        createTime = in.readLong();
        // createTypedArrayList pairs with writeTypedList, and each element is rebuilt through
        // Attachment.CREATOR; a list written as null comes back null rather than empty.
        attachmentList = in.createTypedArrayList(Attachment.CREATOR);
    }

    /**
     * Reads the fields from json under their own names; returns null for null json.
     */
    public static MyFavoriteThread parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        MyFavoriteThread o = new MyFavoriteThread();
        o.tid = json.optInt("tid");
        o.special = json.optInt("special");
        o.title = json.optString("title");
        o.ucId = json.optString("ucId");
        o.authorName = json.optString("authorName");
        o.avatarUrl = json.optString("avatarUrl");
        o.boardName = json.optString("boardName");
        o.bbsUrl = json.optString("bbsUrl");
        // optLong gives 0 when createTime is absent, so a missing time cannot be told apart from a
        // real 0.
        o.createTime = json.optLong("createTime");
        // optJSONArray returns null when the key is missing or holds something other than an
        // array, and that null is passed straight to Attachment.parseList.
        o.attachmentList = Attachment.parseList(json.optJSONArray("attachmentList"));
        return o;
    }

    /**
     * Parses each object of the array; a null array gives an empty list.
     */
    public static ArrayList<MyFavoriteThread> parse(JSONArray array) {
        ArrayList<MyFavoriteThread> list = new ArrayList<MyFavoriteThread>();
        // A null array, such as optJSONArray gives for an absent key, returns the empty list
        // rather than null, so callers can iterate the result directly.
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            // optJSONObject returns null for an element that is not an object, and parse then
            // returns null, so such elements are dropped: [{...}, 5, {...}] yields two items.
            MyFavoriteThread item = parse(array.optJSONObject(i));
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order MyFavoriteThread(Parcel) reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tid);
        dest.writeInt(special);
        dest.writeString(title);
        dest.writeString(ucId);
        dest.writeString(authorName);
        dest.writeString(avatarUrl);
        dest.writeString(boardName);
        dest.writeString(bbsUrl);
        dest.writeLong(createTime);
        // The attachment list goes last, matching the constructor's final read.
        dest.writeTypedList(attachmentList);
    }
}
