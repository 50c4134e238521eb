/*
 * Makes any click on its view act like the back key on the list test page, by calling that page's
 * onBackPressed.
 */
package cn.brivovia.gamemanager.settings.test;

import android.view.View;

/**
 * Goes back from the list test page.
 */
final class BackPressedClickListener implements View.OnClickListener {
    final TestListViewPage page;

    BackPressedClickListener(TestListViewPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        page.onBackPressed();
    }
}
