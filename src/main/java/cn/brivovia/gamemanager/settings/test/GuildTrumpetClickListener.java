/*
 * On click, builds the URL of /guild/trumpet.html with PageRouter from the TestPage's activity and
 * no extra parameters, then hands it to AppUtils.openUrl.
 */
package cn.brivovia.gamemanager.settings.test;

import android.view.View;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.PageRouter;

/**
 * Opens the guild trumpet page.
 */
final class GuildTrumpetClickListener implements View.OnClickListener {
    final TestPage page;

    GuildTrumpetClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.openUrl(PageRouter.buildPageUrl(page.getActivity(), "/guild/trumpet.html", null));
    }
}
