/*
 * Holds one conversation's summary. Its identity is the target id plus biz type, the only fields
 * equals and hashCode use. It also keeps the latest message's uid, nickname, title, content and
 * packed flag word, an unread count, and a set of conversation flags. addFlag and removeFlag
 * change mFlags and record each change in pending masks, which mergeFull replays onto another
 * instance and then clears. The object crosses processes as a Parcelable, and merge, mergeFull,
 * copy and the copy constructor each carry a different subset of fields.
 */
package cn.brivovia.im.core.model.conversation;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.im.push.model.JavaBean;

public class ConversationInfo implements Parcelable, JavaBean, Cloneable {

    private Object mTag;

    private long mTargetId;
    private int mBizType;

    private long mTimestamp;

    private long mMessageUid;
    private String mMessageNickname;
    private String mMessageTitle;
    private String mMessageContent;
    private long mMessageFlag;
    private int groupType;
    /**
     * Starts at -1 and changes only through setMessageIndex or merge. The copy constructor, copy
     * and parceling leave it at -1.
     */
    private int mMessageIndex = -1;



    private int mUnreadCount;

    private int mFlags;
    /**
     * Holds the bits added or removed since the last clearPendingFlags, so that mergeFull can
     * apply this object's changes to another instance.
     */
    private int mPendingAddFlags;
    private int mPendingRemoveFlags;


    private String mIconUrl;


    public ConversationInfo() {
    }



    /**
     * 创建一个浅拷贝的新对象
     *
     * @param conversation 原对象
     */
    public ConversationInfo(ConversationInfo conversation) {
        // A null source gives an empty object. groupType, mMessageIndex and the pending masks are
        // not copied, and mTag is shared by reference.
        if (conversation != null) {
            mFlags = conversation.mFlags;
            mMessageContent = conversation.mMessageContent;
            mMessageFlag = conversation.mMessageFlag;
            mMessageNickname = conversation.mMessageNickname;
            mMessageTitle = conversation.mMessageTitle;
            mMessageUid = conversation.mMessageUid;
            mTag = conversation.mTag;
            mTargetId = conversation.mTargetId;
            mTimestamp = conversation.mTimestamp;
            mBizType = conversation.mBizType;
            mUnreadCount = conversation.mUnreadCount;
            mIconUrl = conversation.mIconUrl;

        }
    }




    public long getTargetId() {
        return mTargetId;
    }

    public void setTargetId(long targetId) {
        this.mTargetId = targetId;
    }

    public int getBizType() {
        return mBizType;
    }

    public void setBizType(int bizType) {
        this.mBizType = bizType;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(long timestamp) {
        this.mTimestamp = timestamp;
    }

    public int getMessageIndex() {
        return mMessageIndex;
    }

    public void setMessageIndex(int mMessageIndex) {
        this.mMessageIndex = mMessageIndex;
    }

    public long getMessageUid() {
        return mMessageUid;
    }

    public void setMessageUid(long messageUid) {
        this.mMessageUid = messageUid;
    }

    public String getMessageNickname() {
        return mMessageNickname;
    }

    public void setMessageNickname(String messageNickname) {
        this.mMessageNickname = messageNickname;
    }

    public String getMessageTitle() {
        return mMessageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.mMessageTitle = messageTitle;
    }

    public String getMessageContent() {
        return mMessageContent;
    }

    public void setMessageContent(String messageContent) {
        this.mMessageContent = messageContent;
    }

    public long getMessageFlag() {
        return mMessageFlag;
    }

    public void setMessageFlag(long messageFlag) {
        this.mMessageFlag = messageFlag;
    }

    public void setMessageState(int messageState) {
        // Clears bits 8-11 and then ORs in messageState, because ^ binds tighter than |.
        // messageState is expected to already sit at that position. Example: flag 0x305 with state
        // 0x200 becomes 0xF05, then 0x005, then 0x205.
        mMessageFlag = (mMessageFlag | 0xf00L) ^ 0xf00L | messageState;
    }

    public int getMessageState() {
        // Returns bits 8-11 without shifting them, in the form setMessageState takes; for example,
        // 0x205 gives 0x200.
        return (int) (mMessageFlag & 0xf00L);
    }

    public int getMessageContentType() {
        // Returns the low 8 bits; for example, 0x205 gives 5.
        return (int) (mMessageFlag & 0xffL);
    }

    public int getUnreadCount() {
        return mUnreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.mUnreadCount = unreadCount;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.mIconUrl = iconUrl;
    }

    public int getFlags() {
        return mFlags;
    }

    public void setFlags(int flags) {
        this.mFlags = flags;
    }

    public void addFlag(int flag) {
        // Sets the bits now and also records them as pending adds for a later mergeFull.
        mFlags |= flag;
        mPendingAddFlags |= flag;
    }

    public void removeFlag(int flag) {
        // Clears the bits now and records them as pending removes. A bit added and then removed
        // sits in both pending masks.
        mFlags &= ~flag;
        mPendingRemoveFlags |= flag;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public boolean hasFlag(int flag) {
        // The masked value is compared as a signed int, so any shared bit below the sign bit makes
        // this true.
        return (mFlags & flag) > 0;
    }


    public int getPendingAddFlags() {
        return mPendingAddFlags;
    }

    public int getPendingRemoveFlags() {
        return mPendingRemoveFlags;
    }

    public void clearPendingFlags() {
        mPendingAddFlags = 0;
        mPendingRemoveFlags = 0;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        this.mTag = tag;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ConversationInfo that = (ConversationInfo) o;

        // Only target id and biz type are compared, so two summaries of one conversation with
        // different content are equal.
        return (mTargetId == that.mTargetId && mBizType == that.mBizType);

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int and then adds 31 times biz type; for example, targetId 2
        // with bizType 5 gives 157.
        int result = (int) (mTargetId ^ (mTargetId >>> 32));
        result = 31 * mBizType + result;
        return result;
    }

    @Override
    public String toString() {
        return "ConversationInfo{" +
                "id=" + mTargetId +
                ", type=" + mBizType +
                ", title=" + mMessageTitle +
                '}';
    }

    @Override
    public long getMainKey() {
        // Returns 0, so this key does not tell conversations apart.
        return 0;
    }

    @Override
    protected Object clone() {
        // Makes the same shallow copy as the copy constructor and leaves out the same fields.
        return new ConversationInfo(this);
    }

    public static final Creator<ConversationInfo> CREATOR = new ConversationInfoCreator();

    private ConversationInfo(Parcel source) {
        // The read order must match writeToParcel field for field. Tag, groupType, message index
        // and the pending masks are not carried across the parcel.
        mTargetId = source.readLong();
        mBizType = source.readInt();
        mTimestamp = source.readLong();
        mMessageUid = source.readLong();
        mMessageNickname = source.readString();
        mMessageTitle = source.readString();
        mMessageContent = source.readString();
        mMessageFlag = source.readLong();
        mUnreadCount = source.readInt();
        mFlags = source.readInt();
        mIconUrl = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mTargetId);
        dest.writeInt(mBizType);
        dest.writeLong(mTimestamp);
        dest.writeLong(mMessageUid);
        dest.writeString(mMessageNickname);
        dest.writeString(mMessageTitle);
        dest.writeString(mMessageContent);
        dest.writeLong(mMessageFlag);
        dest.writeInt(mUnreadCount);
        dest.writeInt(mFlags);
        dest.writeString(mIconUrl);
    }

    /**
     * 用变化后的对象更新当前对象
     *
     * @param conversation 要更新的会话对象
     */
    public void mergeFull(ConversationInfo conversation) {
        // Title, nickname and icon change only when the source value is non-null, and timestamp
        // only when it is positive. Content, flag word, uid and unread count are replaced in every
        // case.
        if (this != conversation) {
            String s;
            s = conversation.getMessageTitle();
            if (s != null) {
                setMessageTitle(s);
            }

            s = conversation.getMessageNickname();
            if (s != null) {
                setMessageNickname(s);
            }

            setMessageContent(conversation.getMessageContent());
            setMessageFlag(conversation.getMessageFlag());
            setMessageUid(conversation.getMessageUid());

            long timestamp = conversation.getTimestamp();
            if (timestamp > 0) {
                setTimestamp(timestamp);
            }

            s = conversation.getIconUrl();
            if (s != null) {
                setIconUrl(s);
            }

            int pendingAddFlags = conversation.getPendingAddFlags();
            // Adds run before removes, so a bit pending in both masks ends cleared.
            // clearPendingFlags then also drops the pending bits that these two calls just
            // recorded on this object.
            addFlag(pendingAddFlags);
            int pendingRemoveFlags = conversation.getPendingRemoveFlags();
            removeFlag(pendingRemoveFlags);
            clearPendingFlags();

            setUnreadCount(conversation.getUnreadCount());
        }
    }

    /**
     * 用变化后的对象更新当前部分属性
     *
     * @param conversation 要更新的会话对象
     */
    public void merge(ConversationInfo conversation) {
        if (this != conversation) {
            // Unlike mergeFull, this overwrites every field it touches, nulls included, and also
            // carries over the message index. Title, timestamp, icon and flags stay as they are.
            setUnreadCount(conversation.getUnreadCount());
            setMessageUid(conversation.getMessageUid());
            setMessageFlag(conversation.getMessageFlag());
            setMessageContent(conversation.getMessageContent());
            setMessageNickname(conversation.getMessageNickname());
            setMessageIndex(conversation.getMessageIndex());
        }
    }

    public ConversationInfo copy() {
        // Copies the same fields as the copy constructor except mTag, which stays null.
        final ConversationInfo conversation = new ConversationInfo();

        conversation.mTargetId = mTargetId;
        conversation.mBizType = mBizType;
        conversation.mTimestamp = mTimestamp;
        conversation.mMessageUid = mMessageUid;
        conversation.mMessageNickname = mMessageNickname;
        conversation.mMessageTitle = mMessageTitle;
        conversation.mMessageContent = mMessageContent;
        conversation.mMessageFlag = mMessageFlag;
        conversation.mUnreadCount = mUnreadCount;
        conversation.mFlags = mFlags;
        conversation.mIconUrl = mIconUrl;
        return conversation;
    }

    private static class ConversationInfoCreator implements Creator<ConversationInfo> {
        @Override
        public ConversationInfo createFromParcel(Parcel source) {
            return new ConversationInfo(source);
        }

        @Override
        public ConversationInfo[] newArray(int size) {
            return new ConversationInfo[size];
        }
    }
}
