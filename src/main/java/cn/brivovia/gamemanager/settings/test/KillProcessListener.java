/*
 * Ends the app's own process as soon as the view is clicked; this code saves and closes nothing
 * first.
 */
package cn.brivovia.gamemanager.settings.test;

import android.os.Process;
import android.view.View;

final class KillProcessListener implements View.OnClickListener {
    final TestPage page;

    KillProcessListener(TestPage testPage) {
        this.page = testPage;
    }

    @Override
    public final void onClick(View view) {
        Process.killProcess(Process.myPid());
    }
}
