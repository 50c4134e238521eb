package cn.brivovia.gamemanager.home;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import cn.brivovia.host.AppStart;
import cn.brivovia.sns.SnsLogin;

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
 * A user who has not checked in today signs in after ten o'clock; the server's check-in
 * info (a gift, today's check-in still to be had) reaches the coin notification controller through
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
        SnsLogin.logIn(top);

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
