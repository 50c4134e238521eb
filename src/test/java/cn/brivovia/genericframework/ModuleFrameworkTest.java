package cn.brivovia.genericframework;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Navigator;
import cn.brivovia.genericframework.module.ModuleEntry;
import cn.brivovia.genericframework.module2.ModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The module framework as the started program uses it: ControllerList's controllers
 * answer messages and notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleFrameworkTest {

    @Test
    public void registeredControllerAnswersMessagesAndNotifications() throws Exception {
        ShadowLooper.idleMainLooper(); // the Application may post the engine's start
        Navigator navigator = Framework.getInstance().getNavigator();

        // The first message creates HomeController (controllers are made on demand); from then on
        // it keeps what the notifications tell and answers the sync messages from it.
        navigator.sendMessageSync("base_biz_get_upgrade_app_count");
        Bundle count = new Bundle();
        count.putInt("count", 7);
        navigator.sendNotification("base_biz_update_upgrade_app_count", count);
        Bundle version = new Bundle();
        version.putBoolean("bool", true);
        navigator.sendNotification("base_biz_has_new_version", version);
        ShadowLooper.idleMainLooper();

        assertEquals(7, navigator.sendMessageSync("base_biz_get_upgrade_app_count").getInt("count"));
        assertTrue(navigator.sendMessageSync("base_biz_is_has_new_version").getBoolean("bool"));

        version.putBoolean("bool", false);
        navigator.sendNotification("base_biz_has_new_version", version);
        ShadowLooper.idleMainLooper();
        assertFalse(navigator.sendMessageSync("base_biz_is_has_new_version", new Bundle()).getBoolean("bool"));
    }

    @Test
    public void registeredEntryGivesItsLibraryAndResourceFolders() {
        ShadowLooper.idleMainLooper();
        // The start registers ControllerList under the app's package name.
        ModuleEntry entry = Framework.getInstance().config.getEntry("jiuyou.lt");
        String moduleDir = ModuleManager.getInstance().getModuleDir("jiuyou.lt");
        assertTrue(entry.getLibPath(), entry.getLibPath().startsWith(moduleDir) && entry.getLibPath().endsWith("/so"));
        assertEquals(ModuleManager.getInstance().getModuleDataDir("jiuyou.lt"), entry.getResourcePath());
    }
}
