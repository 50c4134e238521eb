package cn.brivovia.im.biz.notification.bundle;

public final class NotificationKey {

    public long senderId;

    public long targetId;
}
