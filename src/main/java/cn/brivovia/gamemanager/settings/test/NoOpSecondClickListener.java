package cn.brivovia.gamemanager.settings.test;

import android.view.View;

/**
 * The out-of-memory test is not run: a click does nothing.
 */
final class NoOpSecondClickListener implements View.OnClickListener {
    final TestPage page;

    NoOpSecondClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
    }
}
