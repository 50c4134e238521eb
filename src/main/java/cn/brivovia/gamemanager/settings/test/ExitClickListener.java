package cn.brivovia.gamemanager.settings.test;

import android.view.View;

/**
 * Java crash test: throws in the main process.
 */
final class ExitClickListener implements View.OnClickListener {
    final TestPage page;

    ExitClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        TestPage.triggerCrash();
    }
}
