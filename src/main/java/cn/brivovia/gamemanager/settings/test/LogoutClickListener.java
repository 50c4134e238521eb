/*
 * On click, logs the current account out through the account manager using the owning page's
 * activity, then shows a toast saying the user has logged out.
 */
package cn.brivovia.gamemanager.settings.test;

import android.view.View;

import cn.brivovia.account.AccountManager;
import cn.brivovia.library.util.ToastUtil;

final class LogoutClickListener implements View.OnClickListener {
    final TestPage page;

    LogoutClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        AccountManager.getInstance().logout(page.getActivity(), null);
        ToastUtil.showToast("已退出登录");
    }
}
