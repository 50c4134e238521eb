/*
 * Carries a preprocessor's decision on one outgoing message back to MessageManager. Acceptance
 * sends the message. Rejection keeps it locally and posts event 43, which MessageManager handles
 * as a send failure.
 */
package cn.brivovia.im.core.biz;

import cn.brivovia.im.core.base.MessagePreprocessor;
import cn.brivovia.im.core.manager.EventParams;
import cn.brivovia.im.push.model.message.MessageInfo;

final class SendPreprocessCallback extends MessagePreprocessor.PreprocessCallback {

    final MessageManager manager;
    final MessageInfo message;

    SendPreprocessCallback(MessageManager manager, MessageInfo message) {
        this.manager = manager;
        this.message = message;
    }

    @Override
    public final void onAccepted() {
        // 接受消息，直接发送
        manager.send(message);
    }

    @Override
    public final void onRejected() {
        // 拒绝消息，草稿消息放入到草稿箱中
        if (message.getMessageState() == 1792) {
            manager.cacheDraft(message);
        } else {
            // Non-draft messages go into the conversation as event 22; event 8 and then event 43
            // follow for every rejected message.
            manager.postTransition(22, EventParams.obtain().withMessage(message));
        }

        // 更新session
        manager.postTransition(8,
                EventParams.obtain().withMessage(message.clone()));

        manager.postTransition(43, EventParams.obtain().withMessage(message.clone()));
    }
}
