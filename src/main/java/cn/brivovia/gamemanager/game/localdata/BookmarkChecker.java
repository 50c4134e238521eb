/*
 * Answers whether a URL is bookmarked by delegating to the cached BookmarkDao instance.
 */
package cn.brivovia.gamemanager.game.localdata;

import cn.brivovia.library.storage.db.InstanceCache;

public final class BookmarkChecker {

    public static boolean isBookmarked(String url) {
        BookmarkDao dao = InstanceCache.getOrCreate(BookmarkDao.class);
        return dao.hasBookmark(url);
    }

}
