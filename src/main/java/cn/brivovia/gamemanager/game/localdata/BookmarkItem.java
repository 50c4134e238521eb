/*
 * Holds one bookmark's display and game fields and inherits its date and its date-based ordering
 * from DatedItem.
 */
package cn.brivovia.gamemanager.game.localdata;

import cn.brivovia.library.stat.StatInfo;

public final class BookmarkItem extends DatedItem implements Cloneable, Comparable {

    public String title;
    public String gameId;
    public String gameName;
    public String url;
    public StatInfo statInfo;
    public String logo;
    /**
     * Starts at -1, the same value the DAO methods use to mean no row.
     */
    public int localId = -1;
    public int status;


    public BookmarkItem(String title, String gameId, String gameName, String url, String logo) {
        super();
        this.title = title;
        this.gameId = gameId;
        this.gameName = gameName;
        this.url = url;
        this.logo = logo;
        this.status = 0;
    }

    @Override
    protected final Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields by reference, so the copy shares the StatInfo and strings.
        BookmarkItem item = (BookmarkItem) super.clone();
        return item;
    }
}
