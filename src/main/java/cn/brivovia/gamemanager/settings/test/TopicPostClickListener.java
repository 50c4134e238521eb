/*
 * On click, builds the URL of /forum/post.html with PageRouter from the TestPage's activity,
 * passing no parameters, then opens it through AppUtils.openUrl.
 */
package cn.brivovia.gamemanager.settings.test;

import android.view.View;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.PageRouter;

/**
 * Opens the page for posting a topic.
 */
final class TopicPostClickListener implements View.OnClickListener {
    final TestPage page;

    TopicPostClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.openUrl(PageRouter.buildPageUrl(page.getActivity(), "/forum/post.html", null));
    }
}
