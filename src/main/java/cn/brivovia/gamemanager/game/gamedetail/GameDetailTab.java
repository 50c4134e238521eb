/*
 * Enumerates the sections a game detail page can show, from introduction and strategy to comments.
 */
package cn.brivovia.gamemanager.game.gamedetail;

public enum GameDetailTab {
    GAME_INTRODUCE,
    GAME_EVENTS,
    GAME_STRATEGY_SINGLE,
    GAME_STRATEGY_DUAL,
    GAME_STRATEGY_ALL,
    GAME_ARTICLE,
    GAME_COMMENTS,
    LIKE_GAME,
    ABOUT_INFO,
    PLAYER_MUST_READ,
    SCALABLE_ENTRANCE,
    RELATED_INFORMATION
}
