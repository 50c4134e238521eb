package cn.brivovia.gamemanager.settings.test;

import android.os.Process;
import android.view.View;

/**
 * Native crash test: the process gets a segmentation fault signal.
 */
final class NativeCrashClickListener implements View.OnClickListener {
    final TestPage page;

    NativeCrashClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        Process.sendSignal(Process.myPid(), 11);
    }
}
