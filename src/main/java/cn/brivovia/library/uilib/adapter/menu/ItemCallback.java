/*
 * Login callback that holds a menu config, an id, a title and a jump index. After a successful
 * login it passes them to MorePopupMenu.openForumMessageList; a failure does nothing.
 */
package cn.brivovia.library.uilib.adapter.menu;

import cn.brivovia.account.common.LoginCallback;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.library.uilib.adapter.menu.logic.MenuConfig;

import org.json.JSONObject;

final class ItemCallback extends LoginCallback {

    final int id;
    final String title;
    final int index;
    final MenuConfig type;

    /**
     * Arguments are stored under other names: provinceId goes to id, provinceName to title, and
     * jumpTo to index.
     */
    ItemCallback(LoginParams params, MenuConfig menuConfig, int provinceId, String provinceName, int jumpTo) {
        super(params);
        type = menuConfig;
        id = provinceId;
        title = provinceName;
        index = jumpTo;
    }

    @Override
    public final void onLoginResult(boolean success, JSONObject result) {
        if (success) {
            MorePopupMenu.openForumMessageList(type, id, title, index);
        }
    }
}
