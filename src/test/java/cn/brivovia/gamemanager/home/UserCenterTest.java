package cn.brivovia.gamemanager.home;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Issue 4: the "me" tab (UserCenterFragment) leaves its loading state once the core process has
 * loaded the installed games (asked for through the IPC pipe), and shows the sign-in prompt and
 * the coin entries.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    @Test
    public void meTabLoadsThroughTheCoreProcess() throws Exception {
        Activity top = AppStart.launch();
        Framework.getInstance().getNavigator().sendMessage(HomeFragment.class.getName(), new Bundle());
        top = AppStart.follow(top);
        top.findViewById(R.id.rbBottomUserCenter).performClick();
        Activity home = AppStart.follow(top);

        assertTrue("content shown", AppStart.await(() -> home.findViewById(R.id.user_info) != null
                && home.findViewById(R.id.user_info).isShown()));
        assertEquals(home.getString(R.string.user_info_default_login_tips),
                ((TextView) home.findViewById(R.id.tvLoginTips)).getText().toString());
        assertEquals(home.getString(R.string.uc_coin_task_desc),
                ((TextView) home.findViewById(R.id.coin_task_description)).getText().toString());
    }
}
