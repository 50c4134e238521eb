package cn.brivovia.gamemanager.game.gamedetail.model;

/**
 * The game a detail page shows, as its sections need it: id, name, installed version and whether
 * it has a forum.
 */
public final class GameDetailItem {
    public String gameName;
    public String gameVersion;
    public boolean selected;
    public int gameId;
}
