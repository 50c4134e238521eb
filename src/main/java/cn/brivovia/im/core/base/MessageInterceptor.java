package cn.brivovia.im.core.base;

/**
 * Told when a message has been removed from the store.
 */
public interface MessageInterceptor {

    void onFinished();
}
