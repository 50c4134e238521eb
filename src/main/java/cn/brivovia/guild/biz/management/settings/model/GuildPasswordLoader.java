/*
 * Base class for the guild password requests: each subclass supplies only the request type and
 * path through createRequest, and load does the rest. load first asks GuildManager for the user's
 * guild id. It then fills in guildId, turns off both caches and sends the request. The answer
 * bundle goes to the callback's onSuccess; on failure, the error code, type and message go to its
 * onError.
 */
package cn.brivovia.guild.biz.management.settings.model;

import android.os.Bundle;

import cn.brivovia.guild.biz.myguild.guildinfo.GuildManager;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.network.net.request.NetworkDispatcher;

/**
 * Sends one guild password request for the user's guild and hands the answer bundle to an
 * ObjectCallback.
 */
abstract class GuildPasswordLoader {

    /** The request type and path of the request. */
    abstract Request createRequest();

    public final void load(final BaseNetRequest.ObjectCallback<Bundle> callback) {
        GuildManager.getInstance().loadGuildId(new GuildManager.GuildIdListener() {
            @Override
            public void onGuildId(long guildId) {
                // A new request is built on every load, so repeated loads never share parameters.
                Request request = createRequest();
                request.put("guildId", guildId);
                // Both caches are off, so each load gets its answer from the server rather than a
                // stored one.
                request.setMemoryCacheEnabled(false);
                request.setDataCacheEnabled(false);
                NetworkDispatcher.getInstance().sendRequest(request, new RequestManager.RequestFinishListener() {
                    @Override
                    public void onRequestFinished(Request request, Bundle resultData) {
                        callback.onSuccess(resultData);
                    }

                    @Override
                    public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
                        callback.onError(errorCode, errorType, message);
                    }
                });
            }
        });
    }
}
