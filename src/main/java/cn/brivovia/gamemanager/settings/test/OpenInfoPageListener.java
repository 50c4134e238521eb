/*
 * Opens the test info page through the framework navigator, but only while StatLogger reports that
 * it is enabled; otherwise the click does nothing.
 */
package cn.brivovia.gamemanager.settings.test;

import android.view.View;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.stat.log.StatLogger;

final class OpenInfoPageListener implements View.OnClickListener {
    final TestPage page;

    OpenInfoPageListener(TestPage testPage) {
        this.page = testPage;
    }

    @Override
    public final void onClick(View view) {
        if (StatLogger.isEnabled()) {
            Framework.getInstance().getNavigator().startFragment(TestInfoPage.class.getName(), null);
        }
    }
}
