package cn.brivovia.gamemanager.settings.test;

import android.view.View;
import cn.brivovia.account.context.AccountContext;
import cn.brivovia.library.util.ToastUtil;

/**
 * Marks the session as expired, so the next request signs in again.
 */
final class SidExpireClickListener implements View.OnClickListener {
    final TestPage page;

    SidExpireClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        AccountContext.sessionInvalid = true;
        ToastUtil.show("sid已设为过期");
    }
}
