/*
 * Each click flips the boolean pref_test_inject_js in PrefManager's prefs and toasts the new
 * state.
 */
package cn.brivovia.gamemanager.settings.test;

import android.view.View;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.util.ToastUtil;

/**
 * Turns the injection of the test script into web pages on or off.
 */
final class InjectClickListener implements View.OnClickListener {
    final TestPage page;

    InjectClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        PrefManager.Prefs prefs = PrefManager.getInstance().getPrefs();
        // A missing key reads as false, so the first click on a fresh install turns injection on.
        boolean on = !prefs.getBoolean("pref_test_inject_js", false);
        prefs.putBoolean("pref_test_inject_js", on);
        ToastUtil.show(on ? "注入已开启" : "注入已关闭");
    }
}
