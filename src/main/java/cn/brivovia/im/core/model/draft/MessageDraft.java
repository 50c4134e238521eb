package cn.brivovia.im.core.model.draft;

import cn.brivovia.im.push.model.JavaBean;
import cn.brivovia.im.push.model.message.MessageInfo;

public final class MessageDraft implements JavaBean {

    /**
     * The biz type of the draft target.
     */
    public int bizType;

    /**
     * The id of the draft target.
     */
    public long targetId;

    /**
     * The content type of the message.
     */
    public int contentType;

    /**
     * The content of the message.
     */
    public String content;

    /**构造一条MessageDraft
     *
     * @param message the message info
     */
    public MessageDraft(MessageInfo message) {
        bizType = message.getBizType();
        targetId = message.getTargetId();
        contentType = message.getContentType();
        content = message.getContent();
    }

    public MessageDraft() {
    }

    /**
     * 取得该对象的主键
     *
     * @return main key
     */
    @Override
    public final long getMainKey() {
        // bizType is shifted into the top 8 bits and combined with the whole targetId. For example,
        // targetId 2 and bizType 5 give 0x0500000000000002.
        return ((long) bizType << 56) ^ targetId;
    }
}
