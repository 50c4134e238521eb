package cn.brivovia.account.pages.bind;

/**
 * Callback taking a value plus the stage reached as a boxed integer, which may therefore be null.
 */
public interface StageResultCallback<T> {

    void accept(T value, Integer stage);

}
