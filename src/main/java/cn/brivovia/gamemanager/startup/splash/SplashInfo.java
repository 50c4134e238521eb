package cn.brivovia.gamemanager.startup.splash;

/**
 * One remote splash page. type 1 is a full-page image, 2 a full-page HTML page; clickType says
 * what a tap opens (3 downloads an APK, 4 opens a game's detail page). localPath is the
 * downloaded image.
 */
public class SplashInfo {
    public int id;
    public int type;
    public String name;
    public String url;
    public String htmlUrl;
    public String clickUrl;
    public int clickType;
    public int gameId;
    public String appName;
    public String localPath;
}
