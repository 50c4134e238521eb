/*
 * Pair of sender and target ids with no behaviour of its own.
 */
package cn.brivovia.im.biz.notification.model;

public final class NotificationKey {

    public long senderId;

    public long targetId;
}
