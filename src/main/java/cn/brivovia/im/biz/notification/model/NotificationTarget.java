package cn.brivovia.im.biz.notification.bundle;

public final class NotificationTarget {

    public long targetId;

    public int bizType;
}
