/*
 * Gives each part of a combined request a 1-based index and maps it to the service name that part
 * calls. The constants and the SERVICES array are kept in the same order, so the constant for
 * index i names the service at SERVICES[i − 1].
 */
package cn.brivovia.library.util.request;

/**
 * The parts of the game detail combined request (CombineRequestUtil.getGameDetailRequests): the
 * answer of a part is read under String.valueOf(index - 1).
 */
public final class RequestIndex {
    /**
     * Indices start at 1 and run without gaps, matching positions 0 to 20 in SERVICES.
     */
    public static final int GAME_INFO = 1;
    public static final int NEWS_ARTICLE = 2;
    public static final int IMAGE_ARTICLE = 3;
    public static final int STRATEGY_TAG = 4;
    public static final int GAME_NOTICE_LIST = 5;
    public static final int RECHARGE_INFO = 6;
    public static final int GAME_IMAGE_LIST = 7;
    public static final int GAME_TAG_LIST = 8;
    public static final int PLAYER_GAME_IMAGE = 9;
    public static final int GAME_EVENT_LIST = 10;
    public static final int GAME_EVENT_LIST_FLAGGED = 11;
    public static final int USER_GUIDE_LIST = 12;
    public static final int ADVANCED_LIST = 13;
    public static final int SCALABLE_ENTRANCE_LIST = 14;
    public static final int VIDEO_LIST = 15;
    public static final int OTHER_VIDEO_LIST = 16;
    public static final int GAME_ARTICLE_LIST = 17;
    public static final int ARTICLE_TAG_LIST = 18;
    public static final int GAME_SCORE = 19;
    public static final int GAME_COMMENT_LIST = 20;
    /**
     * The highest index; it equals count(), which is 21.
     */
    public static final int LIKE_GAME = 21;

    /** The service each part calls, by index - 1. */
    static final String[] SERVICES = {
            "game.detail.getGameInfo",
            "game.article.listNews",
            "game.article.listImage",
            "game.strategy.listTag",
            "game.notice.list",
            "game.recharge.getInfo",
            "game.image.list",
            "game.tag.list",
            "game.image.listPlayerImg",
            "game.event.list",
            "game.event.listFlagged",
            "game.strategy.listUserGuide",
            "game.strategy.listAdvanced",
            "game.entrance.list",
            "game.video.list",
            "game.video.listOther",
            "game.article.list",
            "game.article.listTag",
            "game.comment.score",
            "game.comment.list",
            "game.like.getLikeGame",
    };

    private RequestIndex() {
    }

    /** The service of the part with this index. */
    public static String service(int index) {
        // Example: service(GAME_INFO) reads SERVICES[0], "game.detail.getGameInfo". An index
        // outside 1 to 21 throws ArrayIndexOutOfBoundsException.
        return SERVICES[index - 1];
    }

    /** The number of parts. */
    public static int count() {
        return SERVICES.length;
    }
}
