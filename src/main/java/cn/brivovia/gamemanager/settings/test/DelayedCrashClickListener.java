package cn.brivovia.gamemanager.settings.test;

import android.os.Process;
import android.view.View;

/**
 * Native crash test in the background: moves the app to the back, then the segmentation fault.
 */
final class DelayedCrashClickListener implements View.OnClickListener {
    final TestPage page;

    DelayedCrashClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        page.getActivity().moveTaskToBack(true);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                Process.sendSignal(Process.myPid(), 11);
            }
        }, 2000);
    }
}
