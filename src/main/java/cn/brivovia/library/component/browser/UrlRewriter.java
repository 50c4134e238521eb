package cn.brivovia.library.component.browser;

import android.content.Context;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.util.PageRouter;

/**
 * Maps page URLs between the local template folder and the page base URL in use. Pages are
 * addressed under the local folder ("file://.../files/html"); when the base URL has been set to
 * another place, such URLs are moved there, and URL paths map back to files of the folder.
 */
public final class UrlRewriter {
    private static UrlRewriter instance;

    private final String localPrefix;
    private final String localDir;
    private final Context context;

    public static synchronized UrlRewriter getInstance() {
        if (instance == null) {
            instance = new UrlRewriter(BrivoViaClientApplication.getInstance());
        }
        return instance;
    }

    private UrlRewriter(Context context) {
        this.context = context;
        this.localDir = PageRouter.getHtmlDirPath(context);
        this.localPrefix = "file://" + localDir;
    }

    /** A URL of the local template folder, moved to the page base URL in use; others unchanged. */
    public String rewrite(String url) {
        if (url == null) {
            return null;
        }
        String base = PageRouter.getHtmlUrl(context);
        if (url.startsWith(localPrefix) && !localPrefix.equals(base)) {
            return base + url.substring(localPrefix.length());
        }
        return url;
    }

    /** The file of the local template folder that a page path names. */
    public String toLocalPath(String path) {
        if (path == null) {
            return localDir;
        }
        if (path.startsWith(localDir)) {
            return path;
        }
        return localDir + (path.startsWith("/") ? path : "/" + path);
    }
}
