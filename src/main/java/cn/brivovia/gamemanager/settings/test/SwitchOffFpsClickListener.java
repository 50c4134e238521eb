/*
 * On click, writes false to pref_show_fps in PrefManager's prefs and toasts. It always sets the
 * same value rather than toggling, and SwitchOnFpsClickListener writes true.
 */
package cn.brivovia.gamemanager.settings.test;

import android.view.View;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.util.ToastUtil;

/**
 * Turns the frame rate display off.
 */
final class SwitchOffFpsClickListener implements View.OnClickListener {
    final TestPage page;

    SwitchOffFpsClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        PrefManager.getInstance().getPrefs().putBoolean("pref_show_fps", false);
        ToastUtil.show("FPS显示已关闭");
    }
}
