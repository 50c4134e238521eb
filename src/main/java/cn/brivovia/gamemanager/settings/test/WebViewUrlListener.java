/*
 * Opens one fixed test URL through AppUtils on each click, without reading any input from the
 * page.
 */
package cn.brivovia.gamemanager.settings.test;

import android.view.View;

import cn.brivovia.library.util.AppUtils;

final class WebViewUrlListener implements View.OnClickListener {
    final TestPage page;

    WebViewUrlListener(TestPage testPage) {
        this.page = testPage;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.openUrl("http://webview-test.example");
    }
}
