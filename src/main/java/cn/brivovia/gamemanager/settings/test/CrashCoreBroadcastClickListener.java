/*
 * On click, sends an explicit broadcast to TestCrashInCoreProcessReceiver, which names the
 * receiver class, with the java crash action that tells the receiver which kind of crash to
 * trigger.
 */
package cn.brivovia.gamemanager.settings.test;

import android.content.Intent;
import android.view.View;

/**
 * Crash test of the core process (java): the broadcast reaches TestCrashInCoreProcessReceiver there.
 */
final class CrashCoreBroadcastClickListener implements View.OnClickListener {
    final TestPage page;

    CrashCoreBroadcastClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(page.getActivity(), TestCrashInCoreProcessReceiver.class);
        intent.setAction("cn.brivovia.gamemanager.test.crash.java");
        page.getActivity().sendBroadcast(intent);
    }
}
