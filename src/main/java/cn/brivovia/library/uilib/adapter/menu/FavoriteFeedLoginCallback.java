/*
 * Login callback that toggles the feed favorite state on its MorePopupMenu once login succeeds; a
 * failed login does nothing.
 */
package cn.brivovia.library.uilib.adapter.menu;

import cn.brivovia.account.common.LoginCallback;
import cn.brivovia.account.login2.LoginParams;

import org.json.JSONObject;

final class FavoriteFeedLoginCallback extends LoginCallback {

    final MorePopupMenu handler;

    FavoriteFeedLoginCallback(MorePopupMenu morePopupMenu, LoginParams params) {
        super(params);
        handler = morePopupMenu;
    }

    @Override
    public final void onLoginResult(boolean success, JSONObject result) {
        if (success) {
        	handler.toggleFavoriteFeed();
        }
    }
}
