/*
 * Finishes a subscribe tap that first needed a login started by CategoryRankAdapter.bindButton. On
 * success it subscribes the same item and button. On failure it enables the button again and
 * restores the subscribe label, undoing the disabled subscribing state that bindButton set.
 */
package cn.brivovia.gamemanager.home.category;

import cn.brivovia.account.common.LoginCallback;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.library.uilib.adapter.progressbutton.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import jiuyou.lt.R;

import org.json.JSONObject;

final class SubscribeLoginCallback extends LoginCallback {
    final CategoryRankAdapter adapter;
    final DownLoadItemDataWrapper wrapper;
    final CircularProgressButton button;

    SubscribeLoginCallback(CategoryRankAdapter rankAdapter, LoginParams loginParams, DownLoadItemDataWrapper itemData, CircularProgressButton progressButton) {
        super(loginParams);
        this.adapter = rankAdapter;
        this.wrapper = itemData;
        this.button = progressButton;
    }


    @Override
    public final void onLoginResult(boolean success, final JSONObject bundle) {

        if (success) {
            adapter.subscribe(wrapper, button);
        } else {
            button.setEnabled(true);
            button.setText(adapter.app.getString(R.string.text_subscribe));
        }
    }
}
