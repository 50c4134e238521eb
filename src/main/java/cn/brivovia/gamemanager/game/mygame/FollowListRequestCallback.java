/*
 * Handles the server reply to a batch follow request and reports the outcome through the
 * NetGameCallback. A null bundle, a missing "list" entry, or a list with no successful entry each
 * ends in onFailure(0). Otherwise the last successful game goes to
 * InterestedGameManager.followGameAndNotify with follow set to true, and onSuccess(1) is called.
 * Request errors pass their error code straight to onFailure.
 */
package cn.brivovia.gamemanager.game.mygame;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.game.follow.model.FollowResult;
import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.gamemanager.game.netgame.NetGameCallback;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.ArrayList;

final class FollowListRequestCallback implements RequestManager.RequestFinishListener {
    final InterestedGameManager manager;
    final NetGameCallback callback;
    final Context context;
    final boolean follow;

    FollowListRequestCallback(InterestedGameManager interestedGameManager, NetGameCallback callback, Context context) {
        this.manager = interestedGameManager;
        this.callback = callback;
        this.context = context;
        this.follow = true;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        InterestedGame interestedGame;
        if (bundle != null) {
            // FollowResult is a Parcelable read from the bundle, so the bundle needs this class
            // loader before getParcelableArrayList can rebuild the entries.
            bundle.setClassLoader(FollowResult.class.getClassLoader());
            ArrayList<FollowResult> results = bundle.getParcelableArrayList("list");
            if (results == null) {
                this.callback.onFailure(0);
                return;
            }
            // Keeps the last game whose follow request succeeded
            interestedGame = null;
            for (FollowResult followResult : results) {
                // Only an isSuccess of exactly 1 counts. For the results [A ok, B failed, C ok],
                // the game is C, so only one game is followed even though two entries succeeded.
                if (followResult.isSuccess == 1) {
                    InterestedGame followedGame = new InterestedGame();
                    followedGame.gameId = followResult.gameId;
                    followedGame.isFollow = false;
                    interestedGame = followedGame;
                }
            }
            if (interestedGame != null) {
                // There is one notify call per reply. The flag passed here is the constructor's
                // constant true, not the isFollow value set on the game above.
                InterestedGameManager.followGameAndNotify(this.context, interestedGame.gameId, interestedGame.packageName, this.follow);
                bundle.setClassLoader(NetState.class.getClassLoader());
                NetState netState = (NetState) bundle.getParcelable("state");
                String stateMsg = netState != null ? netState.msg : null;
                this.callback.onSuccess(1);
            } else {
                bundle.setClassLoader(NetState.class.getClassLoader());
                NetState netState = (NetState) bundle.getParcelable("state");
                // With no successful entry, the result is onFailure(0) whether or not a "state"
                // parcel is present.
                if (netState == null) {
                    this.callback.onFailure(0);
                } else {
                    String stateMsg = netState.msg;
                    this.callback.onFailure(0);
                }
            }
        } else {
            this.callback.onFailure(0);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String message) {
        this.callback.onFailure(errorCode);
    }
}
