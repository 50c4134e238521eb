/*
 * Callback that receives one pushed value of type T.
 */
package cn.brivovia.im.biz.model;

public interface DataReceiver<T> {
    void receive(T data);
}
