package cn.brivovia.gamemanager.settings;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ToggleButton;

import cn.brivovia.gamemanager.settings.genericsetting.SettingsFragment;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jiuyou.lt.R;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The settings page opens its common and download settings; a switch that the user taps
 * there is kept and shows its new state when the page opens again.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    @Test
    public void commonAndDownloadSettingsChangeAndKeep() throws Exception {
        Activity top = AppStart.launch();
        Framework.getInstance().getNavigator().sendMessage(SettingsFragment.class.getName(), new Bundle());
        top = AppStart.follow(top);
        assertTrue(((ToggleButton) top.findViewById(R.id.cbAutoCheckNewVersion)).isChecked());

        top.findViewById(R.id.btnCommonSettings).performClick();
        top = AppStart.follow(top);
        ToggleButton notify = (ToggleButton) top.findViewById(R.id.receiveNotification);
        assertTrue(notify.isChecked());
        tap(notify);
        assertFalse(PrefManager.getInstance().getPrefs().getBoolean("pref_receive_notifications", true));
        // a tap on the save-flow row, not on its switch, keeps the switch's new state too
        top.findViewById(R.id.layout_im_save_flow_setting).performClick();
        assertTrue(top.getSharedPreferences("brivovia_im", 4).getBoolean("pref_receive_im_save_flow", false));

        top.onBackPressed();
        top = AppStart.follow(top);
        top.findViewById(R.id.btnDownloadSettings).performClick();
        top = AppStart.follow(top);
        ToggleButton autoInstall = (ToggleButton) top.findViewById(R.id.cbAutoInstall);
        assertTrue(autoInstall.isChecked());
        tap(autoInstall);
        assertFalse(PrefManager.getInstance().getPrefs().getBoolean("auto_install", true));

        // opened again, both pages show what was kept
        Framework.getInstance().getNavigator().sendMessage(
                "cn.brivovia.gamemanager.settings.genericsetting.CommonSettingsFragment", new Bundle());
        top = AppStart.follow(top);
        assertFalse(((ToggleButton) top.findViewById(R.id.receiveNotification)).isChecked());
        Framework.getInstance().getNavigator().sendMessage(
                "cn.brivovia.gamemanager.settings.genericsetting.DownloadSettingsFragment", new Bundle());
        top = AppStart.follow(top);
        assertFalse(((ToggleButton) top.findViewById(R.id.cbAutoInstall)).isChecked());
    }

    /** A tap: the button is pressed while its click runs. */
    private static void tap(ToggleButton b) {
        b.setPressed(true);
        b.performClick();
        b.setPressed(false);
    }
}
