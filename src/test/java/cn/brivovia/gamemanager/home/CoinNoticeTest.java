package cn.brivovia.gamemanager.home;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.EditText;

import cn.brivovia.account.AccountFlow;
import cn.brivovia.account.AccountManager;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.host.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.TimeZone;

import jiuyou.lt.R;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 4: a user who left yesterday without checking in signs in after ten o'clock; the server's
 * check-in info (a gift, not checked in today) reaches the coin notification controller through
 * the core process, and it posts the coin reminder.
 */
@RunWith(RobolectricTestRunner.class)
public class CoinNoticeTest {

    @Test
    public void signInAfterTenPostsTheCoinReminder() throws Exception {
        // a place where it is now noon
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - utcHour)));
        Activity top = AppStart.launch();
        String ucid = AccountFlow.registered("secret123");
        PrefManager.getInstance().getPrefs().putLong("prefs_key_check_in_" + ucid,
                System.currentTimeMillis() - 24L * 3600 * 1000);

        top = AccountFlow.openLogin(top, "uc");
        ((EditText) top.findViewById(R.id.account_ucidlogin_account_edittext)).setText(ucid);
        ((EditText) top.findViewById(R.id.account_ucidlogin_password_edittext)).setText("secret123");
        top.findViewById(R.id.account_ucidlogin_login_button).performClick();
        assertTrue("signed in", AppStart.await(() -> String.valueOf(AccountManager.getUcid()).equals(ucid)));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        String title = RuntimeEnvironment.getApplication().getString(R.string.notification_get_coins_title);
        assertTrue("coin reminder posted", AppStart.await(() -> {
            for (Notification n : shadowOf(manager).getAllNotifications()) {
                if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                    return true;
                }
            }
            return false;
        }));
    }
}
