/*
 * Reports an operation's outcome as either a failure code with a message or a typed success value.
 */
package cn.brivovia.guild.biz.common.callback;

public interface ResultCallback<T> {
    void onFailure(int code, String message);

    void onSuccess(T result);
}
