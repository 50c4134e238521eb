/*
 * One scrolling text entry, holding an id and its message text.
 */
package cn.brivovia.star.model.pojo;

import cn.brivovia.library.annotation.ModelRef;

/**
 * 滚动文字
 */
@ModelRef
public class TopBroadcastingInfo {
    public long id;
    public String message;

}
