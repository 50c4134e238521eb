package cn.brivovia.gamemanager.game.netgame.data;

/**
 * Fields every local notice shares: its type, texts, link, state and validity window.
 */
public class BaseNetGameInfo {
    public int type;
    public String title;
    public String content;
    public String url;
    public int status;
    public long validStart;
    public long validEnd;
    public String showStart;
    public String showEnd;
}
