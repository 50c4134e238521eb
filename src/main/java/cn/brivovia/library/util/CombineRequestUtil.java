package cn.brivovia.library.util;

import cn.brivovia.library.network.net.widget.CombineRequest;
import cn.brivovia.library.network.net.widget.CombineRequestInfo;
import cn.brivovia.library.util.request.RequestIndex;

/**
 * The game detail page's combined request: every part of {@link RequestIndex}, each asked for the
 * one game.
 */
public final class CombineRequestUtil {

    /** The parts that the detail's base data is read from. */
    public static final class Index {
        public static final int gameInfo = RequestIndex.GAME_INFO;
        public static final int newsArticle = RequestIndex.NEWS_ARTICLE;
        public static final int imageArticle = RequestIndex.IMAGE_ARTICLE;
        public static final int strategyTag = RequestIndex.STRATEGY_TAG;

        private Index() {
        }
    }

    private CombineRequestUtil() {
    }

    /** All the parts of the detail of a game, each with the data {"gameId": gameId}. */
    public static CombineRequestInfo getGameDetailRequests(int gameId) {
        CombineRequestInfo info = new CombineRequestInfo();
        String params = "{\"gameId\":" + gameId + "}";
        for (int index = 1; index <= RequestIndex.count(); index++) {
            CombineRequest part = new CombineRequest();
            part.requestAlias = String.valueOf(index - 1);
            part.requestURI = RequestIndex.service(index);
            part.requestParams = params;
            info.combineRequestInfos.add(part);
        }
        return info;
    }
}
