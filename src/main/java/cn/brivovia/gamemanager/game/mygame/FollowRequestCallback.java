/*
 * Handles the reply to a request to follow a single game. The "result" string in the bundle is
 * parsed into a Result. State code 2000000 stores the game in the InterestedGameManager with
 * follow set to true and reports that code through onSuccess. Any other code goes to onFailure,
 * and request errors forward their error code.
 */
package cn.brivovia.gamemanager.game.mygame;

import android.os.Bundle;

import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.gamemanager.game.netgame.NetGameCallback;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.model.Result;

final class FollowRequestCallback implements RequestManager.RequestFinishListener {
    final InterestedGameManager manager;
    final InterestedGame game;
    final boolean follow;
    final NetGameCallback callback;

    FollowRequestCallback(InterestedGameManager interestedGameManager, InterestedGame interestedGame, NetGameCallback callback) {
        this.manager = interestedGameManager;
        this.game = interestedGame;
        this.follow = true;
        this.callback = callback;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        Result result = new Result(bundle.getString("result"));
        // 2000000 is the only code treated as success. addInterestedGame runs before onSuccess,
        // and that same code is passed on as the success value.
        if (result.getStateCode() == 2000000) {
            this.manager.addInterestedGame(this.game, this.follow);
            this.callback.onSuccess(2000000);
            return;
        }
        int stateCode = result.getStateCode();
        result.getStateMsg();
        this.callback.onFailure(stateCode);
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String message) {
        this.callback.onFailure(errorCode);
    }
}
