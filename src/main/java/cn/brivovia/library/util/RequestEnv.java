package cn.brivovia.library.util;

import cn.brivovia.library.network.net.widget.CombineRequest;
import cn.brivovia.library.network.net.widget.CombineRequestInfo;

/**
 * The combined request of the single-game page: one part under the alias "list", whose answer's
 * data holds the page's blocks as "list" ({"type", "title", "data"} each), as SingleGameData
 * reads them.
 */
public final class RequestEnv {

    private RequestEnv() {
    }

    /** The single-game page's request, asked afresh each time. */
    public static CombineRequestInfo current() {
        CombineRequest part = new CombineRequest();
        part.requestAlias = "list";
        part.requestURI = "layout.singleGame.getBlockList";
        CombineRequestInfo info = new CombineRequestInfo();
        info.combineRequestInfos.add(part);
        return info;
    }
}
