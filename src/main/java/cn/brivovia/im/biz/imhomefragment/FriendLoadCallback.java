package cn.brivovia.im.biz.imhomefragment;

import java.util.ArrayList;

import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.im.biz.friend.model.pojo.FriendInfo;

/**
 * Puts the loaded friends into the list, sorted by the first letter of their names.
 */
final class FriendLoadCallback implements ResultCallback<ArrayList<FriendInfo>> {

    final FriendListFragment fragment;

    FriendLoadCallback(FriendListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int code, String message) {
        // The list keeps what it showed; an empty one shows its empty notice.
        fragment.sortAndDisplay();
    }

    @Override
    public void onSuccess(ArrayList<FriendInfo> result) {
        fragment.friends = result;
        fragment.sortAndDisplay();
    }
}
