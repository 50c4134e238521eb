/*
 * Groups what the head of a thread detail shows: the thread, its board, an optional vote and the
 * owning guild. parse builds each part from the sub-object under the matching key. The Parcel pair
 * writes and reads the four nested objects in one fixed order. getDrawableByState turns the
 * thread's flags into the icon placed before the title.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;
import jiuyou.lt.R;

/**
 * 帖子详情头部: thread, board, vote and guild
 */
public class ThreadInfo implements Parcelable {

    public static final Parcelable.Creator<ThreadInfo> CREATOR = new Creator<ThreadInfo>() {
        @Override
        public ThreadInfo createFromParcel(Parcel source) {
            return new ThreadInfo(source);
        }

        @Override
        public ThreadInfo[] newArray(int size) {
            return new ThreadInfo[size];
        }
    };

    public PostsThread thread;

    public Forum forum;

    public VoteDetail voteDetail;

    public ThemeGuild themeGuild;

    public ThreadInfo() {
    }

    ThreadInfo(Parcel in) {
        // Any of the four may be null. writeParcelable records a null marker, and the matching
        // readParcelable returns null for it, so the order must stay identical to writeToParcel.
        thread = in.readParcelable(PostsThread.class.getClassLoader());
        forum = in.readParcelable(Forum.class.getClassLoader());
        voteDetail = in.readParcelable(VoteDetail.class.getClassLoader());
        themeGuild = in.readParcelable(ThemeGuild.class.getClassLoader());
    }

    /**
     * Reads the fields from json under their own names; returns null for null json.
     */
    public static ThreadInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        ThreadInfo o = new ThreadInfo();
        o.thread = PostsThread.parse(json.optJSONObject("thread"));
        o.forum = Forum.parse(json.optJSONObject("forum"));
        o.voteDetail = VoteDetail.parse(json.optJSONObject("voteDetail"));
        o.themeGuild = ThemeGuild.parse(json.optJSONObject("themeGuild"));
        return o;
    }

    /**
     * The mark drawn before the title: digest, top or closed, 0 for a plain thread.
     */
    public int getDrawableByState() {
        if (thread == null) {
            return 0;
        }
        // The checks run in priority order, so only one icon ever shows. For example, digest=0,
        // displayOrder=2 and closed=1 gives forum_thread_top, and digest=1 with displayOrder=2
        // gives forum_thread_digest.
        if (thread.digest > 0) {
            return R.drawable.forum_thread_digest;
        }
        if (thread.displayOrder > 0) {
            return R.drawable.forum_thread_top;
        }
        // Only the exact value 1 counts as closed; 2 or -1 fall through to 0.
        if (thread.closed == 1) {
            return R.drawable.forum_thread_closed;
        }
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order ThreadInfo(Parcel) reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(thread, flags);
        dest.writeParcelable(forum, flags);
        dest.writeParcelable(voteDetail, flags);
        dest.writeParcelable(themeGuild, flags);
    }
}
