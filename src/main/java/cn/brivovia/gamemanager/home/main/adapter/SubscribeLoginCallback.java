/*
 * Finishes a subscribe that needed a login: on success it calls the adapter's subscribe with the
 * item and button captured at creation. On failure it re-enables the button and restores the
 * subscribe label, undoing the disabled subscribing state that bindButton set before login.
 */
package cn.brivovia.gamemanager.home.main.adapter;

import cn.brivovia.account.common.LoginCallback;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.library.uilib.adapter.progressbutton.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import jiuyou.lt.R;

import org.json.JSONObject;

final class SubscribeLoginCallback extends LoginCallback {
    final GameGridAdapter adapter;
    final DownLoadItemDataWrapper item;
    final CircularProgressButton button;

    SubscribeLoginCallback(GameGridAdapter adapter, LoginParams loginParams, DownLoadItemDataWrapper downLoadItemDataWrapper, CircularProgressButton circularProgressButton) {
        super(loginParams);
        this.adapter = adapter;
        this.item = downLoadItemDataWrapper;
        this.button = circularProgressButton;
    }

    @Override // cn.brivovia.account.common.LoginCallback
    public final void onLoginResult(boolean success, JSONObject data) {
        if (success) {
            this.adapter.subscribe(this.item, this.button);
            return;
        }
        // Resets the button here so a failed or cancelled login does not leave it stuck disabled
        // on the subscribing text.
        this.button.setEnabled(true);
        this.button.setText(this.adapter.resources.getString(R.string.text_subscribe));
    }
}
