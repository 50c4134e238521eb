/*
 * On click, sends an explicit broadcast to TestCrashInCoreProcessReceiver, which names the
 * receiver class, with the jni crash action that tells the receiver which kind of crash to
 * trigger.
 */
package cn.brivovia.gamemanager.settings.test;

import android.content.Intent;
import android.view.View;

/**
 * Crash test of the core process (jni): the broadcast reaches TestCrashInCoreProcessReceiver there.
 */
final class CrashJniBroadcastClickListener implements View.OnClickListener {
    final TestPage page;

    CrashJniBroadcastClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(page.getActivity(), TestCrashInCoreProcessReceiver.class);
        intent.setAction("cn.brivovia.gamemanager.test.crash.jni");
        page.getActivity().sendBroadcast(intent);
    }
}
