package cn.brivovia.account.pages.bind;

/**
 * Callback taking a value plus a boxed integer, which may therefore be null.
 */
public interface ValueCallback2<T> {

    void accept(T value, Integer intValue);

}
