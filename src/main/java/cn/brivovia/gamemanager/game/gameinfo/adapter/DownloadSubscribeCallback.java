/*
 * Resumes a subscribe tap after a login prompt. GameEventAdapter.bindButton passes this callback
 * to the login call together with the row's wrapper and button, and onLoginResult either hands
 * both to the adapter's subscribe or restores the button.
 */
package cn.brivovia.gamemanager.game.gameinfo.adapter;

import cn.brivovia.account.common.LoginCallback;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.library.uilib.adapter.progressbutton.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import jiuyou.lt.R;

import org.json.JSONObject;

final class DownloadSubscribeCallback extends LoginCallback {

    final GameEventAdapter adapter;

    final DownLoadItemDataWrapper wrapper;

    final CircularProgressButton button;

    /**
     * @param loginParams 登录参数
     */
    DownloadSubscribeCallback(GameEventAdapter adapter, LoginParams loginParams, DownLoadItemDataWrapper wrapper, CircularProgressButton button) {
        super(loginParams);
        this.adapter = adapter;
        this.wrapper = wrapper;
        this.button = button;
    }

    @Override
    public final void onLoginResult(boolean result, JSONObject data) {
        // On failure the button is still disabled with the subscribing text set by bindButton, so
        // it is re-enabled and relabelled to allow another try.
        if (result) {
            adapter.subscribe(wrapper, button);
        } else {
            button.setEnabled(true);
            button.setText(adapter.application.getString(R.string.text_subscribe));
        }
    }
}
