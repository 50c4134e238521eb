package cn.brivovia.gamemanager.upgrade;

/**
 * An installed game as the upgrade check sends it: package, version code, game id and channel.
 */
public final class GameUpgradeInfo {
    public String pkgName;
    public int versionCode;
    public int gameId;
    public String channel;
}
