package cn.brivovia.gamemanager.game.netgame;

/**
 * Answer of a follow, unfollow or subscribe request sent to the server.
 */
public interface NetGameCallback {
    /** The request went through; code is the server's result (e.g. 1, or the game id). */
    void onSuccess(int code);

    /** The request failed with this state code (5000014: the session expired). */
    void onFailure(int errorCode);
}
