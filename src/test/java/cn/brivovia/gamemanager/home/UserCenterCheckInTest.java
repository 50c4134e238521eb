/*
 * Signs in, opens the home page, switches to the me tab and checks the check-in button before and
 * after a tap. Each follow takes the Activity left by the previous step, so the order of the steps
 * is fixed.
 */
package cn.brivovia.gamemanager.home;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;
import cn.brivovia.sns.SnsLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * For a signed-in user the "me" tab shows the name, coins and today's check-in; tapping
 * the check-in button checks in on the server and the button then shows it claimed.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterCheckInTest {

    @Test
    public void signedInUserChecksInFromTheMeTab() throws Exception {
        Activity top = SnsLogin.logIn(AppStart.launch());
        Framework.getInstance().getNavigator().sendMessage(HomeFragment.class.getName(), new Bundle());
        top = AppStart.follow(top);
        top.findViewById(R.id.rbBottomUserCenter).performClick();
        Activity home = AppStart.follow(top);

        TextView sign = (TextView) home.findViewById(R.id.sign_btn);
        // Waits for the unclaimed state first; the message and the coins are read only after the
        // button text has arrived.
        assertTrue(AppStart.await(() -> "立即领取".equals(sign.getText().toString())));
        assertEquals("今日可领10铜币", ((TextView) home.findViewById(R.id.tv_sign_msg)).getText().toString());
        assertTrue(((TextView) home.findViewById(R.id.user_coins)).getText().toString().startsWith("我的铜币"));

        sign.performClick();
        // This is read right after the tap with no wait, so the click itself must disable the
        // button synchronously.
        assertFalse("no second tap while the check-in is on its way", sign.isEnabled());
        assertTrue("checked in", AppStart.await(() -> "已领取".equals(sign.getText().toString())));
        assertEquals("已连续1天领取，明日可领10铜币", ((TextView) home.findViewById(R.id.tv_sign_msg)).getText().toString());
    }
}
