/*
 * Declares a single callback, reloadPage, taking no arguments and returning nothing.
 */
package cn.brivovia.search.widget;

/**
 * 可刷新
 * 
 */
public interface Refreshable {

    void reloadPage();
}
