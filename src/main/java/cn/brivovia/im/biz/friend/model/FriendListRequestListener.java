/*
 * Receives the finish or error callback of a friend-list network request and forwards it to a
 * ResultCallback, refreshing FriendModel's friendMap on the way. Success is handled only when the
 * bundle's "code" is 2000000 and the request type is 41001. The list is read from "friendList",
 * which GetFriendListOperation stores together with a long "code".
 */
package cn.brivovia.im.biz.friend.model;

import android.os.Bundle;

import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.im.biz.friend.model.pojo.FriendInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;

public final class FriendListRequestListener implements RequestManager.RequestFinishListener {
	final FriendModel model;
    final ResultCallback callback;

    public FriendListRequestListener(FriendModel model, ResultCallback callback) {
        this.model = model;
        this.callback = callback;
    }

	@Override
	public final void onRequestFinished(Request request, Bundle successBundle) {

        // Set before reading so the Bundle can unparcel FriendInfo objects with their own class
        // loader.
        successBundle.setClassLoader(FriendInfo.class.getClassLoader());

        long code = successBundle.getLong("code");

		if (code == 2000000L) {
			switch (request.getRequestType()) {
                case 41001: {
                    ArrayList<FriendInfo> friendList = (ArrayList<FriendInfo>) (ArrayList) successBundle.getParcelableArrayList("friendList");

                    if (friendList == null) {
                        friendList = new ArrayList<>();
                    }
                    if (callback != null) {
                        // The map is rebuilt, keyed by ucid, only when a callback is present. With
                        // a duplicate ucid the later entry wins, and a null list clears the map.
                        if (model.friendMap == null) {
                            model.friendMap = new HashMap<>();
                        }
                        model.friendMap.clear();
                        for (FriendInfo f : friendList) {
                            model.friendMap.put(f.ucid, f);
                        }
                        callback.onSuccess(friendList);
                    }
                    break;
                }
			}
		}
	}

	@Override
	public final void onRequestError(Request request, Bundle errorBundle, int errorCode, int bizCode, String errorDesc) {
        if(callback != null) {    callback.onFailure(errorCode, errorDesc);  }
	}

}
