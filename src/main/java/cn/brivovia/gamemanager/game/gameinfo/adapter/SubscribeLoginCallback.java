/*
 * Finishes a subscribe that bindButton held back for login. A successful login runs the adapter's
 * subscribe for the item and button captured earlier. A failed one turns the button back on and
 * resets its label.
 */
package cn.brivovia.gamemanager.game.gameinfo.adapter;

import cn.brivovia.account.common.LoginCallback;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.library.uilib.adapter.progressbutton.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import jiuyou.lt.R;

import org.json.JSONObject;

final class SubscribeLoginCallback extends LoginCallback {
    final DownLoadItemDataWrapper itemWrapper;
    final CircularProgressButton itemButton;
    final GameListAdapter adapter;

    SubscribeLoginCallback(
            GameListAdapter mAdapter, LoginParams loginParam,
            DownLoadItemDataWrapper wrapper,
            CircularProgressButton button) {
        // Only the login parameters go to LoginCallback; the other three are kept for
        // onLoginResult.
        super(loginParam);
        adapter = mAdapter;
        itemWrapper = wrapper;
        itemButton = button;
    }

    @Override
    public final void onLoginResult(boolean result, JSONObject object) {
        // The button is still disabled from bindButton while subscribe runs on the captured item.
        if (result) {
            // 预约
            adapter.subscribe(itemWrapper, itemButton);
        } else {
            // Undoes the disable from bindButton and restores the label.
            itemButton.setEnabled(true);
            // Uses the same label string that bindButton set before opening login.
            itemButton.setText(adapter.application.getString(R.string.text_subscribe));
        }
    }
}
