/*
 * Holds one message's fields with plain getters and setters, plus custom bit flags and a packed
 * flags word for storage. Each new instance takes a main key from a shared counter, while the copy
 * constructor, copyFrom and clone keep the source's key. getFlags and setFlags convert the owner,
 * state and content type to and from one long.
 */
package cn.brivovia.im.push.model.message;

import java.util.concurrent.atomic.AtomicLong;

/**
 * One IM message as the connection and the local store keep it.
 * <p>
 * The flags pack three values: 0x1000 is set for an own message, 0xf00 is the message state
 * (256 sending, 512 sent, 768 failed, 1792 draft) and 0xff the content type.
 */
public class MessageInfo implements Cloneable {

    /**
     * Seeded with the clock in milliseconds when the class loads and shared by all instances;
     * incrementAndGet keeps each key distinct across threads.
     */
    private static final AtomicLong NEXT_KEY = new AtomicLong(System.currentTimeMillis());

    /**
     * The copy constructor still draws a key here and then overwrites it with the source's key.
     */
    private long mainKey = NEXT_KEY.incrementAndGet();

    private int bizType;

    private int messageType;

    private long targetId;

    private long uid;

    private int index;

    private boolean owner;

    private int messageState;

    private int contentType;

    private long timestamp;

    private String nickname;

    private String title;

    private String content;

    private int customFlags;

    private long serverID;

    private boolean resent;

    public MessageInfo() {
    }

    /**
     * A copy of another message, with the same main key.
     */
    public MessageInfo(MessageInfo other) {
        if (other != null) {
            copyFrom(other);
        }
    }

    /**
     * Copies every field, mainKey included; the strings are shared, not duplicated.
     */
    protected void copyFrom(MessageInfo o) {
        mainKey = o.mainKey;
        bizType = o.bizType;
        messageType = o.messageType;
        targetId = o.targetId;
        uid = o.uid;
        index = o.index;
        owner = o.owner;
        messageState = o.messageState;
        contentType = o.contentType;
        timestamp = o.timestamp;
        nickname = o.nickname;
        title = o.title;
        content = o.content;
        customFlags = o.customFlags;
        serverID = o.serverID;
        resent = o.resent;
    }

    /**
     * The key that stays the same through clones and resends of one message.
     */
    public long getMainKey() {
        return mainKey;
    }

    public void setMainKey(long mainKey) {
        this.mainKey = mainKey;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public int getMessageType() {
        return bizType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isOwner() {
        return owner;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public int getMessageState() {
        return messageState;
    }

    public void setMessageState(int messageState) {
        this.messageState = messageState;
    }

    public boolean isSending() {
        return messageState == 256;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCustomFlags() {
        return customFlags;
    }

    public void setCustomFlags(int customFlags) {
        this.customFlags = customFlags;
    }

    public void addCustomFlag(int flag) {
        // Sets the given bits and keeps the rest; e.g. flags 0b0101 with flag 0b0010 gives 0b0111.
        customFlags |= flag;
    }

    public boolean hasCustomFlag(int flag) {
        // True only when every bit of flag is set, so a flag of 0 is always true; e.g. flags
        // 0b0101 with flag 0b0011 gives false.
        return (customFlags & flag) == flag;
    }

    public long getServerID() {
        return serverID;
    }

    public void setServerID(long serverID) {
        this.serverID = serverID;
    }

    public boolean isResent() {
        return resent;
    }

    public void setResent(boolean resent) {
        this.resent = resent;
    }

    /**
     * Owner bit, state and content type packed as the store keeps them.
     */
    public long getFlags() {
        // Bits outside each mask are dropped; e.g. owner true, state 512 and content type 3 give
        // 0x1000 | 0x200 | 0x3 = 0x1203 (4611). A content type above 255 loses its high bits.
        return (owner ? 0x1000L : 0L) | (messageState & 0xf00L) | (contentType & 0xffL);
    }

    public void setFlags(long flags) {
        owner = (flags & 0x1000L) != 0;
        // The state is kept as the masked value, e.g. 0x1203 gives state 0x200 (512), not a
        // shifted 2.
        messageState = (int) (flags & 0xf00L);
        contentType = (int) (flags & 0xffL);
    }

    @Override
    public MessageInfo clone() {
        try {
            // Object.clone copies all fields shallowly, so the clone keeps the same main key.
            return (MessageInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            // Not reached while the class implements Cloneable; falls back to the copy
            // constructor.
            return new MessageInfo(this);
        }
    }

    @Override
    public String toString() {
        // Leaves out nickname, title and content.
        return "MessageInfo{biz=" + bizType + ", target=" + targetId + ", uid=" + uid + ", index=" + index
                + ", state=" + messageState + ", type=" + contentType + ", time=" + timestamp + "}";
    }
}
