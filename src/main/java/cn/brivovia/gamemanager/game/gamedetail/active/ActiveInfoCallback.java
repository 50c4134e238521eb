/*
 * Bridges a network object callback to an ActiveInfoListener: success hands over the parsed
 * ActiveInfo, and any error hands over null.
 */
package cn.brivovia.gamemanager.game.gamedetail.active;

import android.os.Parcelable;

import cn.brivovia.library.network.net.api.BaseNetRequest;

public final class ActiveInfoCallback implements BaseNetRequest.ObjectCallback {
    final ActiveNotifier notifier;
    final ActiveNotifier.ActiveInfoListener listener;

    public ActiveInfoCallback(ActiveNotifier activeNotifier, ActiveNotifier.ActiveInfoListener activeInfoListener) {
        notifier = activeNotifier;
        listener = activeInfoListener;
    }

    @Override
    public final void onSuccess(Parcelable parcelable) {
        // The request must deliver an ActiveInfo, or this cast throws.
        ActiveInfo activeInfo = (ActiveInfo) parcelable;
        listener.onActiveInfoLoaded(activeInfo);
    }

    @Override
    public final void onError(long l, int i, String msg) {
        listener.onActiveInfoLoaded(null);
    }
}
