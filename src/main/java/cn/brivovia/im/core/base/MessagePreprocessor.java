/*
 * Contract for passing a received message to business handling, which reports its verdict through
 * a callback object with one method for acceptance and one for rejection.
 */
package cn.brivovia.im.core.base;

import cn.brivovia.im.push.model.message.MessageInfo;

/**
 * 用于处理收到的消息的接口。
 *
 */
public interface MessagePreprocessor {
    /**
     * 将消息交给处理器执行业务操作
     */
    void preprocessMessage(MessageInfo message, PreprocessCallback handlerListener);

    /**
     * 预处理结果回调
     */
    abstract class PreprocessCallback {
        public abstract void onRejected();

        public abstract void onAccepted();
    };
}
