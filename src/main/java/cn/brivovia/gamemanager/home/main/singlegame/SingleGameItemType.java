package cn.brivovia.gamemanager.home.main.singlegame;

/**
 * The block types of the single-game page, as the server's "type" gives them (view type =
 * type - 1).
 */
public final class SingleGameItemType {
    public static final int NAVIGATION = 1;
    /** The navigation block, as the fragment looks its holder up. */
    public static final int NAVIGATE = NAVIGATION;
    public static final int GAME_LIST = 2;
    public static final int CATEGORY = 3;
    public static final int SECOND_CATEGORY = 4;
    public static final int HORIZONTAL_GAME_LIST = 5;
    public static final int AD_GRID = 6;
    public static final int SINGLE_GAME_LIST = 7;
    public static final int GAME_GRID = 8;
    public static final int GAME_COLUMN = 9;

    private SingleGameItemType() {
    }
}
