/*
 * A chat-screen message built on MessageInfo: the content is kept as a JSON string, and the object
 * decoded from it is cached lazily. The codec is looked up by content type, both for decoding in
 * getMessageContentInfo and for encoding in updateMessageContentInfo. The overridden setContent
 * clears the cache, so a later get decodes the new string. Parceling writes the base fields and
 * logoUrl in a fixed order that createFromParcel reads back in the same order.
 */
package cn.brivovia.im.biz.chat.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import cn.brivovia.im.biz.chat.codec.ContentCodec;
import cn.brivovia.im.biz.chat.codec.ContentCodecRegistry;
import cn.brivovia.im.push.model.message.MessageInfo;

/**
 * A message as the chat screens show it: the IM message plus its decoded content, a view tag
 * and the multi-select state.
 */
public class ChatMessage extends MessageInfo implements Parcelable {

    /** State of a message that is being sent. */
    public static final int STATE_SENDING = 256;

    /**
     * Null means not decoded yet, no codec for the type, or a failed decode; in every one of these
     * cases the next get tries to decode again.
     */
    private Object contentInfo;

    /**
     * The view tag and the multi-select flag below are screen state only and are not written to
     * the parcel.
     */
    private Object tag;

    private String logoUrl;

    private boolean multiSelectState;

    public ChatMessage() {
    }

    public ChatMessage(MessageInfo info) {
        super(info);
    }

    /**
     * A new outgoing message of the given content type; content is encoded with the type's codec.
     */
    public static ChatMessage makeSendMessage(long uid, long targetId, int bizType, int contentType,
                                              ContentCodec.ContentData content) {
        // The content type has to be set before updateMessageContentInfo, because that call picks
        // the codec by content type.
        ChatMessage message = new ChatMessage();
        message.setUid(uid);
        message.setTargetId(targetId);
        message.setBizType(bizType);
        message.setContentType(contentType);
        message.setOwner(true);
        message.setMessageState(STATE_SENDING);
        message.setTimestamp(System.currentTimeMillis());
        // The encoded JSON goes through setContent, which clears the cache, so the first get
        // afterwards decodes again from the JSON.
        message.updateMessageContentInfo(content);
        return message;
    }

    /**
     * The content decoded by the codec of the content type (null for plain text).
     */
    @SuppressWarnings("unchecked")
    public Object getMessageContentInfo() {
        // Decodes only on the first call with content present; a type with no registered codec,
        // such as plain text, keeps returning null.
        if (contentInfo == null && getContent() != null) {
            ContentCodec codec = ContentCodecRegistry.getCodec(getContentType());
            if (codec != null) {
                try {
                    contentInfo = codec.decode(new JSONObject(getContent()));
                } catch (Exception e) {
                    // Any failure, whether from JSON parsing or from the codec, leaves the cache
                    // null rather than throwing.
                    contentInfo = null;
                }
            }
        }
        return contentInfo;
    }

    /**
     * Replaces the content, which is encoded again with the codec of the content type.
     */
    @SuppressWarnings("unchecked")
    public void updateMessageContentInfo(ContentCodec.ContentData data) {
        contentInfo = data;
        ContentCodec codec = ContentCodecRegistry.getCodec(getContentType());
        // When there is no codec or data is null, the content string stays as it was and only the
        // cached object changes.
        if (codec != null && data != null) {
            JSONObject json = codec.encode(data);
            setContent(json != null ? json.toString() : null);
        }
    }

    @Override
    public void setContent(String content) {
        super.setContent(content);
        // Keeps the cache from showing old content after the string changes, for example when a
        // parcel is read back.
        contentInfo = null;
    }

    /**
     * Takes the state, index, server id and time of the same message as the IM layer returned it.
     */
    public void merge(MessageInfo info) {
        // A null info leaves the message as it was.
        if (info == null) {
            return;
        }
        // Only these five fields are copied; uid, target, content and the view state are kept.
        setMessageState(info.getMessageState());
        setIndex(info.getIndex());
        setServerID(info.getServerID());
        setTimestamp(info.getTimestamp());
        setCustomFlags(info.getCustomFlags());
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public boolean isMultiSelectState() {
        return multiSelectState;
    }

    public void setMultiSelectState(boolean multiSelectState) {
        this.multiSelectState = multiSelectState;
    }

    @Override
    public ChatMessage clone() {
        return (ChatMessage) super.clone();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order has to match the read order in CREATOR exactly; swapping two writes
        // would shift every later field.
        dest.writeLong(getMainKey());
        dest.writeInt(getBizType());
        dest.writeInt(getMessageType());
        dest.writeLong(getTargetId());
        dest.writeLong(getUid());
        dest.writeInt(getIndex());
        // The owner flag goes out as 1 or 0 and is read back as true for any non-zero value.
        dest.writeInt(isOwner() ? 1 : 0);
        dest.writeInt(getMessageState());
        dest.writeInt(getContentType());
        dest.writeLong(getTimestamp());
        dest.writeString(getNickname());
        dest.writeString(getTitle());
        dest.writeString(getContent());
        dest.writeInt(getCustomFlags());
        dest.writeLong(getServerID());
        // logoUrl is the only field of this class that is written; tag, selection and the decoded
        // content are left out, and the content is decoded again on demand.
        dest.writeString(logoUrl);
    }

    public static final Parcelable.Creator<ChatMessage> CREATOR = new Parcelable.Creator<ChatMessage>() {
        @Override
        public ChatMessage createFromParcel(Parcel in) {
            ChatMessage m = new ChatMessage();
            m.setMainKey(in.readLong());
            m.setBizType(in.readInt());
            m.setMessageType(in.readInt());
            m.setTargetId(in.readLong());
            m.setUid(in.readLong());
            m.setIndex(in.readInt());
            m.setOwner(in.readInt() != 0);
            m.setMessageState(in.readInt());
            m.setContentType(in.readInt());
            m.setTimestamp(in.readLong());
            m.setNickname(in.readString());
            m.setTitle(in.readString());
            m.setContent(in.readString());
            m.setCustomFlags(in.readInt());
            m.setServerID(in.readLong());
            // Set directly because logoUrl is private and this creator is inside the class.
            m.logoUrl = in.readString();
            return m;
        }

        @Override
        public ChatMessage[] newArray(int size) {
            return new ChatMessage[size];
        }
    };
}
