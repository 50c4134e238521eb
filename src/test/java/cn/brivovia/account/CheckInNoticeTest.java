package cn.brivovia.account;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.host.AppStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * After login the user's check-in info comes with the user info; with a check-in gift
 * not yet taken today the app posts the notice that coins wait.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckInNoticeTest {
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreClock() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void giftNotTakenTodayIsNoticed() throws Exception {
        Activity top = AppStart.launch();
        // a phone whose clock shows 14 o'clock (the notice waits for 10 o'clock)
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 14 - utcHour)));
        AccountFlow.loggedIn(top);
        NotificationManager nm = (NotificationManager) top.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(AppStart.await(() -> !shadowOf(nm).getAllNotifications().isEmpty()));
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("领取金币", shadowOf(n).getContentTitle().toString());
        assertTrue(PrefManager.getInstance().getPrefs().getBoolean("prefs_key_has_check_in_gift", false));
        assertEquals("request_jump_to_my_games_page", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("request"));
    }
}
