/*
 * Callback that receives a stat event: a play id and its property map.
 */
package cn.brivovia.genericframework.basic;

import java.util.HashMap;

/**
 * 框架统计回调
 */
public interface StatListener {
    void reportEvent(String playId, HashMap<String, String> properties);
}
