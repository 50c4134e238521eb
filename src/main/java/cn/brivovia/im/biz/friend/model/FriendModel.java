/*
 * Holds the process-wide friend cache and refreshes it by messaging through the framework
 * navigator. getInstance lazily creates one shared FriendModel, using double-checked locking on
 * the volatile field. loadFriendList sends "sns_relationship_friend_list" and, in the asynchronous
 * result, converts each BaseUserInfo to a FriendInfo, rebuilds friendMap keyed by ucid and reports
 * to the callback. FriendListRequestListener writes the same friendMap.
 */
package cn.brivovia.im.biz.friend.model;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.im.biz.friend.model.pojo.FriendInfo;
import cn.brivovia.library.storage.db.InstanceCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FriendModel {

    private volatile static FriendModel instance = null;
    /**
     * 当前联系人/好友(key为好友的UCID)
     */
    public Map<Long, FriendInfo> friendMap;
    /**
     * Becomes true only after a forced load returns a list; until then every load is sent as
     * forced.
     */
    public boolean loaded = false;


    private FriendModel() {
    }

    public static FriendModel getInstance() {
        if (instance == null) {
            synchronized (FriendModel.class) {
                if (instance == null) {
                    instance = new FriendModel();
                }
            }
        }
        return instance;
    }

    public final void loadFriendList(boolean forced, final ResultCallback<ArrayList<FriendInfo>> callback) {
        Bundle bundle = new Bundle();
        // Example: a first call with forced false sends true; once loaded is set, forced false is
        // passed through as false.
        final boolean validForced = loaded ? forced : true;
        bundle.putBoolean("forced", validForced);

        Framework.getInstance().getNavigator().sendMessageForResult("sns_relationship_friend_list", bundle, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                // The code falls back to 2000000 when the reply has none, and it is reported only
                // on the failure branch.
                int code = bundle.getInt("code", 2000000);
                String msg = bundle.getString("message");
                ArrayList<BaseUserInfo> userInfoList = bundle.getParcelableArrayList("list");
                ArrayList<FriendInfo> list = null;
                // A missing "list" is treated as failure, while an empty list succeeds and clears
                // friendMap.
                if (userInfoList != null) {
                    // 数据解析
                    list = new ArrayList<FriendInfo>(userInfoList.size());
                    for (BaseUserInfo u : userInfoList) {
                        list.add(new FriendInfo(u));
                    }
                    if (list != null) {
                        if (friendMap == null) {
                            friendMap = new HashMap<Long, FriendInfo>();
                        }
                        friendMap.clear();
                        for (FriendInfo f : list) {
                            friendMap.put(f.ucid, f);
                        }
                    }
                    if (validForced) {
                        loaded = true;
                    }
                    if (callback != null) {
                        callback.onSuccess(list);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(code, msg);
                    }
                }
            }
        });
    }
}
