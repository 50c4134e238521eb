/*
 * On click, writes true to pref_show_fps in PrefManager's prefs and toasts. Repeated clicks leave
 * it true, and SwitchOffFpsClickListener writes false.
 */
package cn.brivovia.gamemanager.settings.test;

import android.view.View;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.util.ToastUtil;

/**
 * Turns the frame rate display on.
 */
final class SwitchOnFpsClickListener implements View.OnClickListener {
    final TestPage page;

    SwitchOnFpsClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        PrefManager.getInstance().getPrefs().putBoolean("pref_show_fps", true);
        ToastUtil.show("FPS显示已开启");
    }
}
