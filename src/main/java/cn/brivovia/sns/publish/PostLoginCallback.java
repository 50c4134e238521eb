/*
 * Login callback for the post screen that calls onLoginSucceeded only on success; a failed result
 * takes no action, and the message and data are not used.
 */
package cn.brivovia.sns.publish;

import cn.brivovia.account.common.AuthCallback;
import cn.brivovia.account.login2.LoginParams;

import org.json.JSONObject;

final class PostLoginCallback extends AuthCallback {
    final TopicPostFragment fragment;

    PostLoginCallback(TopicPostFragment fragment, LoginParams loginParams) {
        super(loginParams);
        this.fragment = fragment;
    }

    @Override
    public final void onResult(boolean success, String msg, JSONObject data) {
        if (success) {
            fragment.onLoginSucceeded();
        }
    }
}
