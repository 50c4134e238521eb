/*
 * Receives the result of an article video request for the VideoActivity. It parses the "info"
 * string into the activity's video info, then sets the header title, the resolution choices and
 * the playlist to play, and logs a success event. An exception anywhere in that chain, like any
 * request error, goes to the activity's error report.
 */
package cn.brivovia.gamemanager.video;

import android.os.Bundle;

import cn.brivovia.gamemanager.video.parcel.ArticleVideoInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.wa.WaEventBody;
import cn.brivovia.library.stat.wa.WaStats;

final class ArticleRequestListener implements RequestManager.RequestListener {
    final VideoActivity activity;

    ArticleRequestListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        String info = resultData.getString("info");
        // All steps share one try block, so a parse failure stops before the title, resolutions or
        // playback change, and no success event is logged.
        try {
            activity.videoInfo = new ArticleVideoInfo(info);
            activity.headerView.setTitle(activity.videoInfo.getTitle());
            activity.setResolutions(activity.videoInfo.getResolutionList(), activity.resolution);
            activity.playVideos(activity.videoInfo.getVideoList());
            WaEventBody event = WaEventBody.forAction("act_apollo_request_success");
            event.putSanitized("request_success", "true");
            WaStats.statEvent("ctBase", event);
        } catch (Exception e) {
            activity.reportError(activity.unknownErrorCode);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorCode, int headerCode, String msg) {
        // Only the numeric error code is reported, as a string; the header code and message are
        // ignored.
        activity.reportError(String.valueOf(errorCode));
    }
}
