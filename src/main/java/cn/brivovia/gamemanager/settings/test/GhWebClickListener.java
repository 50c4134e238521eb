/*
 * On click, has PageRouter build the URL of "/guild/index.html" for the current activity, with no
 * extra parameters, and opens it through AppUtils.openUrl.
 */
package cn.brivovia.gamemanager.settings.test;

import android.view.View;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.PageRouter;

/**
 * Opens the guild home page.
 */
final class GhWebClickListener implements View.OnClickListener {
    final TestPage page;

    GhWebClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.openUrl(PageRouter.buildPageUrl(page.getActivity(), "/guild/index.html", null));
    }
}
