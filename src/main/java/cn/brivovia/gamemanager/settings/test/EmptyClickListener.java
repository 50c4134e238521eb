/*
 * Click listener that keeps a reference to the page but does nothing when clicked.
 */
package cn.brivovia.gamemanager.settings.test;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
    final TestPage page;

    EmptyClickListener(TestPage testPage) {
        this.page = testPage;
    }

    @Override
    public final void onClick(View view) {
    }
}
