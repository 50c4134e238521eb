package cn.brivovia.gamemanager;

import cn.brivovia.framework.adapter.BaseActivityWrapper;

/**
 * Host of the business pages (game lists, settings, downloads, user pages ...) that are opened
 * over the home screen: the navigator puts each page's fragment into it.
 */
public class BrivoviaBizActivity extends BaseActivityWrapper {
}
