package cn.brivovia.gamemanager.pullup;

import java.util.HashMap;
import java.util.Map;

/**
 * The games whose download a pull-up (a web page or a quick-download package) started, and
 * whether it was a quick download. A game leaves the list when its download stops.
 */
public final class PullUpGameManager {
    private static final Map<Integer, Boolean> games = new HashMap<Integer, Boolean>();

    private PullUpGameManager() {
    }

    public static synchronized void add(int gameId, boolean quickDownload) {
        games.put(gameId, quickDownload);
    }

    public static synchronized boolean contains(int gameId) {
        return games.containsKey(gameId);
    }

    public static synchronized boolean isQuickDownload(int gameId) {
        Boolean quick = games.get(gameId);
        return quick != null && quick;
    }

    public static synchronized void remove(int gameId) {
        games.remove(gameId);
    }
}
