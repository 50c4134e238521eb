/*
 * Login callback bound to a GamePlayerGroupListFragment: the LoginParams go to the LoginCallback
 * constructor, and the fragment is kept in a field for the result handler.
 */
package cn.brivovia.im.biz.group.fragment;

import org.json.JSONObject;

import cn.brivovia.account.common.LoginCallback;
import cn.brivovia.account.login2.LoginParams;

final class GroupPlayerListJsonCallback
        extends LoginCallback {

    GroupPlayerListJsonCallback(GamePlayerGroupListFragment fragment, LoginParams params) {
        super(params);
        this.fragment = fragment;
    }

    @Override
    public final void onLoginResult(boolean success, JSONObject json) {
    }

    final GamePlayerGroupListFragment fragment;
}
