/*
 * Orders InstalledGameInfo objects by lastUpdateTime, larger first, with equal times comparing as
 * 0.
 */
package cn.brivovia.im.biz.group.model;

import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;

import java.util.Comparator;

final class InstalledGameComparator implements Comparator {

    final GroupManager2 manager;

    InstalledGameComparator(GroupManager2 manager) {
        this.manager = manager;
    }

    // Most recently updated games first
    @Override
    public final int compare(Object first, Object second) {
        InstalledGameInfo firstGame = (InstalledGameInfo) first;
        InstalledGameInfo secondGame = (InstalledGameInfo) second;
        // Explicit comparisons avoid subtracting the longs, which could overflow an int result;
        // e.g. times 200 and 100 give -1, putting 200 ahead.
        if (firstGame.lastUpdateTime < secondGame.lastUpdateTime)
            return 1;
        else if (firstGame.lastUpdateTime > secondGame.lastUpdateTime)
            return -1;
        else return 0;
    }
}
