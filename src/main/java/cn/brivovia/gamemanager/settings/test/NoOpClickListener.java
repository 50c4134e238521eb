package cn.brivovia.gamemanager.settings.test;

import android.view.View;

/**
 * The gift interface test has no page yet: a click does nothing.
 */
final class NoOpClickListener implements View.OnClickListener {
    final TestPage page;

    NoOpClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
    }
}
