package cn.brivovia.gamemanager.settings.test;

import android.view.View;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.PageRouter;

/**
 * Opens the to-do list page.
 */
final class ToDoListClickListener implements View.OnClickListener {
    /**
     * The test page whose activity supplies the context for that url.
     */
    final TestPage page;

    ToDoListClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.openUrl(PageRouter.buildPageUrl(page.getActivity(), "/todo.html", null));
    }
}
