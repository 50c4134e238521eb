/*
 * Opens the recharge page with no signed-in user by sending its class name and an upoint_params
 * argument through the navigator, then checks that the sign-in Activity follows.
 */
package cn.brivovia.gamemanager.home;

import android.app.Activity;
import android.os.Bundle;

import cn.brivovia.account.AccountActivity;
import cn.brivovia.gamemanager.home.usercenter.fragment.UPointReChargePage;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The U-point recharge page asks the server for its signed-in address; without a session
 * the server refuses (5000014) and the page opens the sign-in screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UPointPageTest {

    @Test
    public void rechargePageAsksForSignInWithoutASession() throws Exception {
        Activity top = AppStart.launch();
        Bundle args = new Bundle();
        args.putString("upoint_params", "recharge");
        Framework.getInstance().getNavigator().sendMessage(UPointReChargePage.class.getName(), args);
        Activity page = AppStart.follow(top);
        // The condition holds as soon as the page itself is the sign-in Activity or another start
        // is queued on the application; the result is not asserted here, because the check comes
        // after the next follow.
        AppStart.await(() -> page instanceof AccountActivity
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity signIn = AppStart.follow(page);
        assertTrue(signIn.toString(), signIn instanceof AccountActivity);
    }
}
