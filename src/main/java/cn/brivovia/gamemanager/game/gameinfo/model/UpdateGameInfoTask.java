/*
 * Writes one package's game info JSON into the manager's collection on a task, holding
 * UPDATE_GAME_INFO_JSON_LOCK during the write so such writes do not overlap.
 */
package cn.brivovia.gamemanager.game.gameinfo.model;

import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;

import org.json.JSONObject;

final class UpdateGameInfoTask extends PriorityTask {

    final String pkgName;
    final JSONObject gameInfoJson;
    final InstalledGamesManager owner;

    UpdateGameInfoTask(final InstalledGamesManager installedGamesManager, int i, TaskPriorityLevel taskPiority, String pkgName, JSONObject jsonobject) {
        super(i, taskPiority);
        owner = installedGamesManager;
        this.pkgName = pkgName;
        gameInfoJson = jsonobject;
    }

    @Override
    public final void run() {
        try {
            owner.UPDATE_GAME_INFO_JSON_LOCK.lock();
            // Exceptions from the update are logged and swallowed, and the finally block releases
            // the lock on every path.
            owner.updateGameInfoJsonCollection(pkgName, gameInfoJson, true);
        } catch (Exception exception) {
            StatLogger.error(exception);
        } finally {
            owner.UPDATE_GAME_INFO_JSON_LOCK.unlock();
        }
    }
}
