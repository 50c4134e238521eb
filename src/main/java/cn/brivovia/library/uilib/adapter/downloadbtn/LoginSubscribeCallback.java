/*
 * Login callback that finishes a subscribe tap once login is done. On success it asks the adapter
 * to subscribe the item using the same button. On failure it turns the button back on and sets its
 * text to subscribe again, undoing what bindButton set before login.
 */
package cn.brivovia.library.uilib.adapter.downloadbtn;

import cn.brivovia.account.common.LoginCallback;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.library.uilib.adapter.progressbutton.CircularProgressButton;

import jiuyou.lt.R;

import org.json.JSONObject;

final class LoginSubscribeCallback extends LoginCallback {
    final DownloadListAdapter adapter;
    final DownLoadItemDataWrapper wrapper;
    final CircularProgressButton button;
    LoginSubscribeCallback(DownloadListAdapter adapter, LoginParams loginParams, DownLoadItemDataWrapper wrapper, CircularProgressButton view) {
        super(loginParams);
        this.adapter = adapter;
        this.wrapper = wrapper;
        this.button = view;
    }

    @Override
    public final void onLoginResult(boolean success, JSONObject jSONObject) {
        if (success) {
            adapter.subscribe(wrapper, button);
            return;
        }
        button.setEnabled(true);
        button.setText(button.getContext().getResources().getString(R.string.text_subscribe));
    }
}
