/*
 * Single-method callback that receives an exception raised inside the framework.
 */
package cn.brivovia.genericframework.basic;

/**
 * 框架异常回调
 */
public interface ExceptionListener {
    void onException(Exception e);
}
