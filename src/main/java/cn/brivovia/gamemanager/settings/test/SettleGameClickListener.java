/*
 * On click, builds the URL of /guild/settlegame.html with PageRouter from the TestPage's activity
 * and no extra parameters, then opens it with AppUtils.openUrl.
 */
package cn.brivovia.gamemanager.settings.test;

import android.view.View;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.PageRouter;

/**
 * Opens the guild page for settling a game.
 */
final class SettleGameClickListener implements View.OnClickListener {
    final TestPage page;

    SettleGameClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.openUrl(PageRouter.buildPageUrl(page.getActivity(), "/guild/settlegame.html", null));
    }
}
