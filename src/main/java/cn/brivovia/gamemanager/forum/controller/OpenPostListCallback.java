package cn.brivovia.gamemanager.forum.controller;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.behavior.StatAggregator;

final class OpenPostListCallback implements RequestManager.RequestFinishListener {

    final ForumController controller;
    final Bundle args;
    final int fid;
    final int starUcid;
    final int gameId;

    OpenPostListCallback(ForumController controller, Bundle args, int fid, int starUcid, int gameId) {
        this.controller = controller;
        this.args = args;
        this.fid = fid;
        this.starUcid = starUcid;
        this.gameId = gameId;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        if (resultData != null) {
            int actualGameId = resultData.getInt("gameId");
            int starId = resultData.getInt("starUcid");

            if (actualGameId != 0) {
                StatAggregator.getInstance().addStat("btn_bbs", "qt_all", String.valueOf(actualGameId), "");
            }

            ForumController.openForumTarget(args, starId, actualGameId, fid);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorCode,
        int subErrorCode, String msg) {
        ForumController.openForumTarget(args, starUcid, gameId, fid);
    }
}
