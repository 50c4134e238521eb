package cn.brivovia.gamemanager.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.brivovia.account.AccountManager;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;
import cn.brivovia.sns.Screens;
import cn.brivovia.sns.SnsLogin;
import cn.brivovia.sns.SnsServer;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The "me" tab (UserCenterFragment) leaves its loading state once the core process has
 * loaded the installed games (asked for through the IPC pipe), and shows the sign-in prompt and
 * the coin entries. Logging in from its header shows the user there at once, and its
 * visitors row opens the users who looked at my home page.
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

        // an account made on the register page, whose home page another user looked at
        final int ucid = SnsLogin.register();
        JSONObject mine = new JSONObject();
        mine.put("ucid", ucid);
        SnsServer.as(999, "user.basic.getUserInfo", mine);
        home.findViewById(R.id.user_info).performClick();
        Activity login = AppStart.follow(home);
        // the page opens on registering; its link leads to the login
        Screens.withText(login.getWindow().getDecorView(), login.getString(R.string.already_exist_account_login)).performClick();
        login = AppStart.follow(login);
        ((EditText) login.findViewById(R.id.account_ucidlogin_account_edittext)).setText(String.valueOf(ucid));
        ((EditText) login.findViewById(R.id.account_ucidlogin_password_edittext)).setText("secret123");
        login.findViewById(R.id.account_ucidlogin_login_button).performClick();
        assertTrue(AppStart.await(() -> AccountManager.getUcid() == ucid));
        AppStart.follow(login);
        assertTrue(AppStart.await(() -> home.findViewById(R.id.user_info_tips).getVisibility() != View.VISIBLE
                && ("玩家" + ucid).equals(((TextView) home.findViewById(R.id.user_info_name)).getText().toString())));

        home.findViewById(R.id.user_guest_info).performClick();
        final Activity guests = AppStart.follow(home);
        assertTrue(Screens.texts(guests.getWindow().getDecorView()),
                AppStart.await(() -> Screens.withText(guests.getWindow().getDecorView(), "玩家999") != null));
    }
}
