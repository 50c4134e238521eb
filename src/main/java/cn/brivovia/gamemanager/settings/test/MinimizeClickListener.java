package cn.brivovia.gamemanager.settings.test;

import android.view.View;

/**
 * Java crash test in the background: moves the app to the back, then throws.
 */
final class MinimizeClickListener implements View.OnClickListener {
    final TestPage page;

    MinimizeClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        page.getActivity().moveTaskToBack(true);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                TestPage.triggerCrash();
            }
        }, 2000);
    }
}
