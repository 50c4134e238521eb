package cn.brivovia.gamemanager.game.gamedetail.model;

/**
 * Plain mutable holder with no parsing. Values for type are not defined here.
 */
public final class GameDetailItem {
    public String title;
    public String url;
    public boolean selected;
    public int type;
}
