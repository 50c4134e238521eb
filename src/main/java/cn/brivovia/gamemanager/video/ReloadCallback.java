/*
 * Initializes the VideoActivity's player whether the Apollo update succeeds or fails, so playback
 * setup goes on with either outcome.
 */
package cn.brivovia.gamemanager.video;

import cn.brivovia.library.component.browser.webcore.ApolloUpdater;

final class ReloadCallback implements ApolloUpdater.ResultListener {
    final VideoActivity activity;

    ReloadCallback(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailed() {
        activity.initPlayer();
    }

    @Override
    public final void onSucceeded() {
        activity.initPlayer();
    }
}
