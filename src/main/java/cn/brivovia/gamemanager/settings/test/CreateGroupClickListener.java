/*
 * On click, has PageRouter build the URL of "/group/create.html" for the current activity, with no
 * extra parameters, and opens it through AppUtils.openUrl.
 */
package cn.brivovia.gamemanager.settings.test;

import android.view.View;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.PageRouter;

/**
 * Opens the page for creating a group.
 */
final class CreateGroupClickListener implements View.OnClickListener {
    final TestPage page;

    CreateGroupClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.openUrl(PageRouter.buildPageUrl(page.getActivity(), "/group/create.html", null));
    }
}
