/*
 * Posts a test notification through NotificationsPushUtil that points at PageRouter's HTML URL,
 * with a fixed title and text.
 */
package cn.brivovia.gamemanager.settings.test;

import android.view.View;
import cn.brivovia.gamemanager.notify.NotificationsPushUtil;
import cn.brivovia.library.util.PageRouter;

/**
 * Shows a test notification that opens a full-screen web page.
 */
final class PushFullscreenClickListener implements View.OnClickListener {
    final TestPage page;

    PushFullscreenClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        // This is the same call as in PushCategoryClickListener, except that the fifth argument is
        // 1, not 3. The id is the current time modulo 100000, so it falls between 0 and 99999.
        NotificationsPushUtil.buildAndShowNotification(PageRouter.getHtmlUrl(page.getActivity()), "测试通知", "这是一条测试通知",
                (int) (System.currentTimeMillis() % 100000), 1, -1, System.currentTimeMillis(), 0, "test");
    }
}
