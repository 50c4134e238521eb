/*
 * Holder pairing a target id with its business type code.
 */
package cn.brivovia.im.biz.notification.model;

public final class NotificationTarget {

    public long targetId;

    public int bizType;
}
