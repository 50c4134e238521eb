package cn.brivovia.gamemanager.game.netgame.data;

/**
 * One row of net_game_notification: a gift, open-server or event notice of a game, shown at
 * giftTime. The row id serves as the notice's alarm and notification id.
 */
public class NetGameInfo extends BaseNetGameInfo {
    /** Keys of a gift notice in the push message. */
    public static final String KEY_GAME_ID = "gameId";
    public static final String KEY_DETAIL = "detail";
    public static final String KEY_TITLE = "title";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_GIFT_TIME = "giftTime";
    public static final String KEY_MODE = "mode";

    public int id;
    public int alarmId;
    public int notificationId;
    public long targetId;
    public int gameId;
    public String gameName;
    public int alarmType;
    public long giftTime;
    /** Time the alarm goes off; -1 means not given. */
    public long alarmTime = -1;
    public long startTime;
    public long time;
    public int ucId;
    public int accountId;
    public String typeId;
    public int mode;
    public int eventId;
    public String extra;
    public String subtitle;
    public int notifyType;
}
