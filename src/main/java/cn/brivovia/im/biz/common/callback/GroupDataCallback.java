package cn.brivovia.im.biz.common.callback;

/**
 * The result of a request of the chat part: a Boolean for success, or the loaded object.
 */
public interface GroupDataCallback<T> {

    void onResult(T result);
}
