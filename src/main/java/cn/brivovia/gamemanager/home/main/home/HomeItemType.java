package cn.brivovia.gamemanager.home.main.home;

/**
 * The block types of the home page, as the server's "type" gives them (view type = type - 1).
 */
public final class HomeItemType {
    public static final int NAVIGATION = 1;
    public static final int AD = 2;
    public static final int HEADLINE = 3;
    public static final int DAILY_RECOMMEND = 4;
    public static final int RECOMMEND_SLIDE = 5;
    public static final int TOPIC = 6;
    public static final int RANK = 7;
    public static final int HOT_DEGREE_RANK = 8;
    public static final int GAME_RANK = 9;
    public static final int AD_BANNER = 10;
    public static final int KF = 11;
    public static final int ENTRANCE_LIST = 12;
    /** The game list blocks (BaseGameListHolder), as IndexFragment names them for their download buttons. */
    public static final int HOT_GAMES = DAILY_RECOMMEND;
    public static final int RANK_GAMES = RANK;
    public static final int NEW_GAMES = AD_BANNER;
    public static final int BOOKING_GAMES = HOT_DEGREE_RANK;
    public static final int CATEGORY_GAMES = GAME_RANK;
    public static final int TOPIC_GAMES = KF;
    public static final int OPTIONAL = 19;

    private HomeItemType() {
    }
}
