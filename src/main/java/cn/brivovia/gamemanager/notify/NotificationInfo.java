/*
 * Data holder for a notification. It combines the stored fields from notifications_tb with
 * local-alarm details used when building the system notification in NotificationsPushUtil. Fields
 * such as type, title, content, url, status and the validity window are set here but declared in
 * BaseNetGameInfo.
 */
package cn.brivovia.gamemanager.notify;

import cn.brivovia.gamemanager.game.netgame.data.BaseNetGameInfo;

public final class NotificationInfo extends BaseNetGameInfo {
    public int code;
    public long showTime;

    public int alarmType = -1;  // 本地通知的类型
    public long targetTime;     // 目标时间
    public long targetId;    // 目标Id
    public int gameId;          // 游戏id
    public String extraString;
    public int extraFlag;
    /**
     * Used by showNotification both as the notification id and as the PendingIntent request code,
     * so two infos with the same value replace each other in the status bar.
     */
    public int requestCode;
    /** The stat type of an announcement notification, sent with its display and click. */
    public String statType;

    public NotificationInfo() {
    }

    /**
     * Argument order follows the column order of the NotificationDao queries: code, type, title,
     * content, show_time, url, status, valid_start, valid_end, show_start, show_end.
     */
    public NotificationInfo(int code, int type, String title, String content,
                                long show_time, String url, int status, long valid_start,
                                long valid_end, String show_start, String show_end) {
        super();
        this.type = type;
        this.code = code;
        this.title = title;
        this.content = content;
        this.showTime = show_time;
        this.url = url;
        this.status = status;
        this.validStart = valid_start;
        this.validEnd = valid_end;
        this.showStart = show_start;
        this.showEnd = show_end;
    }
}
