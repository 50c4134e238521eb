/*
 * Handles the answer of a network request asking whether recommended game groups exist, forwarding
 * only positive answers as a notification with their keyword; errors are ignored.
 */
package cn.brivovia.im.biz.group.model;

import android.os.Bundle;

import cn.brivovia.library.network.net.api.BaseNetRequest;

/**
 * Tells the screens which installed game has recommended groups: on success with
 * "isHaveRecommendGameGroup" it sends "im_group_recommend_game_group_suggested" {keyword}.
 */
final class SuggestionCallback implements BaseNetRequest.BundleCallback {
    final GroupManager2 manager;

    SuggestionCallback(GroupManager2 manager) {
        this.manager = manager;
    }

    @Override
    public final void onSuccess(Bundle bundle) {
        // A null bundle or an absent flag counts as false, so nothing is sent; an absent keyword
        // is forwarded as null.
        if (bundle != null && bundle.getBoolean("isHaveRecommendGameGroup")) {
            Bundle data = new Bundle();
            data.putString("keyword", bundle.getString("keyword"));
            GroupManager2.sendNotification("im_group_recommend_game_group_suggested", data);
        }
    }

    @Override
    public final void onError(long code, int reason, String msg) {
    }
}
