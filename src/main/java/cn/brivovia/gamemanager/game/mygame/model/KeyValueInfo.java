package cn.brivovia.gamemanager.game.mygame.model;

/**
 * A cached text value under a key.
 */
public class KeyValueInfo {
    public String key;
    public String value;
    public long updateTime;
}
