/*
 * On click, asks PageRouter for the URL of /message.html based on the TestPage's activity, with no
 * parameters, and opens it through AppUtils.openUrl.
 */
package cn.brivovia.gamemanager.settings.test;

import android.view.View;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.PageRouter;

/**
 * Opens the message centre page.
 */
final class MessageWebClickListener implements View.OnClickListener {
    final TestPage page;

    MessageWebClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.openUrl(PageRouter.buildPageUrl(page.getActivity(), "/message.html", null));
    }
}
