package cn.brivovia.gamemanager.game.mygame;

import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.gamemanager.game.mygame.model.GameExtraInfo;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;

/**
 * One row of my games: an installed game, a followed one, or both. Sorted newest
 * (compareSortTime) first.
 */
public class MyGameItem implements Comparable<MyGameItem> {
    public InstalledGameInfo installedGameInfo;
    public InterestedGame interestedGame;
    public GameExtraInfo gameExtraInfo;
    public String appName;
    public long lastPlayTime;
    public long compareSortTime;
    public boolean isNewGame;

    /** The installed game's id, else the followed game's, else 0. */
    public int getGameId() {
        if (installedGameInfo != null && installedGameInfo.gameId > 0) {
            return installedGameInfo.gameId;
        }
        return interestedGame != null ? interestedGame.gameId : 0;
    }

    /** The followed game's name, else the installed app's name. */
    public String getGameName() {
        if (interestedGame != null && interestedGame.gameName != null) {
            return interestedGame.gameName;
        }
        return appName;
    }

    @Override
    public int compareTo(MyGameItem another) {
        return compareSortTime > another.compareSortTime ? -1 : (compareSortTime == another.compareSortTime ? 0 : 1);
    }
}
