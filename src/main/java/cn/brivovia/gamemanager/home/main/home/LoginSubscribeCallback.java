/*
 * Continues a subscription once the login started by DownloadButtonHelper.handleSubscribe
 * finishes. On success it calls subscribeGame with the stored wrapper, button, page name, context
 * and listener. On failure it re-enables the button and sets the text_subscribe label again.
 */
package cn.brivovia.gamemanager.home.main.home;

import android.content.Context;

import cn.brivovia.account.common.LoginCallback;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.library.uilib.adapter.progressbutton.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import jiuyou.lt.R;

import org.json.JSONObject;

final class LoginSubscribeCallback extends LoginCallback {
    final DownLoadItemDataWrapper wrapper;
    final String pageName;
    final CircularProgressButton cpb;
    final Context context;
    final DownloadButtonListener listener;

    LoginSubscribeCallback(LoginParams params, DownLoadItemDataWrapper wrapper, CircularProgressButton cpb, String pageName, Context context, DownloadButtonListener listener) {
        super(params);
        this.wrapper = wrapper;
        this.cpb = cpb;
        this.pageName = pageName;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void onLoginResult(boolean isLogin, JSONObject userinfo) {
        // userinfo is not read; only the login flag decides the path.
        if (isLogin) {
            DownloadButtonHelper.subscribeGame(wrapper, cpb, pageName, context, listener);
        } else {
            cpb.setEnabled(true);
            cpb.setText(context.getResources().getString(R.string.text_subscribe));
        }
    }
}
