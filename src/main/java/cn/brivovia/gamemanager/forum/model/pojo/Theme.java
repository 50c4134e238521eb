/*
 * Holds one thread row of a board list and moves it between JSON, Android Parcels and the list
 * screen. parse(JSONObject) fills every field from the key of the same name and hands nested
 * arrays and objects to Attachment, Post, ThemeGuild and VoteDetail. parse(JSONArray) applies that
 * to each element. The Parcel constructor and writeToParcel must visit the fields in the same
 * order and with the same types, because a Parcel carries no field names. A new field has to go in
 * at the same position in both.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主题帖列表项
 */
public class Theme implements Parcelable {

    /**
     * Android looks up this static CREATOR field to rebuild Theme objects, for example when
     * NativeForum reads the "threadList" array back out of a result Bundle.
     */
    public static final Parcelable.Creator<Theme> CREATOR = new Creator<Theme>() {
        @Override
        public Theme createFromParcel(Parcel source) {
            return new Theme(source);
        }

        @Override
        public Theme[] newArray(int size) {
            return new Theme[size];
        }
    };

    public int tid;

    public int authorId;

    public String authorName;

    public String authorTitle;

    public String subject;

    public String summary;

    public String url;

    public String tag;

    public String lastPostTime;

    public long nowTime;

    /**
     * NativeForum refuses a reply with a "thread closed" toast only when this equals 1; any other
     * value counts as open.
     */
    public int closed;

    public int digest;

    public int displayOrder;

    public int replies;

    public int views;

    /**
     * NativeForum passes this to ForumPostHelper.isZeroOrOne. When that holds, the thread opens in
     * the native detail page; otherwise its url opens in a web page.
     */
    public int special;

    /** 0 posted, 1 failed */
    public int state;

    public int pageNum;

    /**
     * NativeForum.onThemeFavoriteAt builds image previews from this list, taking each attachment's
     * asurl and falling back to aurl when asurl is empty.
     */
    public ArrayList<Attachment> imageList;

    public ArrayList<Post> lastPostList;

    public ThemeGuild themeGuild;

    public VoteDetail voteDetail;

    public Theme() {
    }

    Theme(Parcel in) {
        tid = in.readInt();
        authorId = in.readInt();
        authorName = in.readString();
        authorTitle = in.readString();
        subject = in.readString();
        summary = in.readString();
        url = in.readString();
        tag = in.readString();
        lastPostTime = in.readString();
        nowTime = in.readLong();
        closed = in.readInt();
        digest = in.readInt();
        displayOrder = in.readInt();
        replies = in.readInt();
        views = in.readInt();
        special = in.readInt();
        state = in.readInt();
        pageNum = in.readInt();
        // createTypedArrayList pairs with writeTypedList below, so a list written as null reads
        // back as null here.
        imageList = in.createTypedArrayList(Attachment.CREATOR);
        lastPostList = in.createTypedArrayList(Post.CREATOR);
        // readParcelable needs a class loader that can see ThemeGuild. A null written by
        // writeParcelable reads back as null.
        themeGuild = in.readParcelable(ThemeGuild.class.getClassLoader());
        voteDetail = in.readParcelable(VoteDetail.class.getClassLoader());
    }

    /**
     * Reads the fields from json under their own names; returns null for null json.
     */
    public static Theme parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        Theme o = new Theme();
        // A missing key gives optInt's 0, optLong's 0 or optString's empty string rather than an
        // error.
        o.tid = json.optInt("tid");
        o.authorId = json.optInt("authorId");
        o.authorName = json.optString("authorName");
        o.authorTitle = json.optString("authorTitle");
        o.subject = json.optString("subject");
        o.summary = json.optString("summary");
        o.url = json.optString("url");
        o.tag = json.optString("tag");
        o.lastPostTime = json.optString("lastPostTime");
        o.nowTime = json.optLong("nowTime");
        o.closed = json.optInt("closed");
        o.digest = json.optInt("digest");
        o.displayOrder = json.optInt("displayOrder");
        o.replies = json.optInt("replies");
        o.views = json.optInt("views");
        o.special = json.optInt("special");
        o.state = json.optInt("state");
        o.pageNum = json.optInt("pageNum");
        // optJSONArray and optJSONObject return null when the key is missing or holds another JSON
        // type, so the helpers receive null in that case.
        o.imageList = Attachment.parseList(json.optJSONArray("imageList"));
        o.lastPostList = Post.parse(json.optJSONArray("lastPostList"));
        o.themeGuild = ThemeGuild.parse(json.optJSONObject("themeGuild"));
        o.voteDetail = VoteDetail.parse(json.optJSONObject("voteDetail"));
        return o;
    }

    /**
     * Parses each object of the array; a null array gives an empty list.
     */
    public static ArrayList<Theme> parse(JSONArray array) {
        // optJSONObject yields null for a JSON null or a non-object entry, and parse turns that
        // into null, which the loop drops. So [{...}, 5, {...}] gives a list of two themes.
        ArrayList<Theme> list = new ArrayList<Theme>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            Theme item = parse(array.optJSONObject(i));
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
     * Writes in the order Theme(Parcel) reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tid);
        dest.writeInt(authorId);
        dest.writeString(authorName);
        dest.writeString(authorTitle);
        dest.writeString(subject);
        dest.writeString(summary);
        dest.writeString(url);
        dest.writeString(tag);
        dest.writeString(lastPostTime);
        dest.writeLong(nowTime);
        dest.writeInt(closed);
        dest.writeInt(digest);
        dest.writeInt(displayOrder);
        dest.writeInt(replies);
        dest.writeInt(views);
        dest.writeInt(special);
        dest.writeInt(state);
        dest.writeInt(pageNum);
        dest.writeTypedList(imageList);
        dest.writeTypedList(lastPostList);
        // flags are passed on so the nested objects are written with the same write flags as this
        // one.
        dest.writeParcelable(themeGuild, flags);
        dest.writeParcelable(voteDetail, flags);
    }
}
