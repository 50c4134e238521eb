/*
 * On click, builds the URL of /space.html with PageRouter from the TestPage's activity and no
 * parameters, then opens it with AppUtils.openUrl.
 */
package cn.brivovia.gamemanager.settings.test;

import android.view.View;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.PageRouter;

/**
 * Opens my space page.
 */
final class SpaceWebClickListener implements View.OnClickListener {
    final TestPage page;

    SpaceWebClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.openUrl(PageRouter.buildPageUrl(page.getActivity(), "/space.html", null));
    }
}
