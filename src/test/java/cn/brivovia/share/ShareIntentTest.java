/*
 * After launch, and once native_share_config is loaded, the test sends the
 * "cn.brivovia.gamemanager.share" broadcast twice. Platform "unknown" must start no activity.
 * "sms" must start an ACTION_SEND activity and send back a "cn.brivovia.gamemanager.share.result"
 * broadcast with shareResult 1 and gameId 77.
 */
package cn.brivovia.share;

import android.app.Application;
import android.content.Intent;

import cn.brivovia.host.AppStart;
import cn.brivovia.library.component.dynamicconfig.DynamicConfigCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A game asks the app to share (the share broadcast, ShareIntentReceiver): the game hears
 * that the share started, and the text with its short link goes to the SMS app; a platform that is not offered is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareIntentTest {

    static Intent shareIntent(String platform) {
        return new Intent("cn.brivovia.gamemanager.share").putExtra("shareInfo",
                "{\"shareInfo\":{\"platform\":\"" + platform + "\",\"gameId\":77,\"gameName\":\"星际远征\","
                        + "\"title\":\"我在玩星际远征\",\"shareUrl\":\"http://127.0.0.1:8080/share/77\"}}");
    }

    @Test
    public void gameShareBroadcastSharesAndAnswers() throws Exception {
        AppStart.launch();
        AppStart.await(() -> DynamicConfigCenter.getInstance().getString("native_share_config") != null);
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(shareIntent("unknown"));
        // Runs the main looper so the receiver has handled the broadcast before the check.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // getNextStartedActivity takes the next started intent off the queue; null means nothing
        // was started.
        assertTrue(shadowOf(app).getNextStartedActivity() == null);

        app.sendBroadcast(shareIntent("sms"));
        // peek leaves the intent queued, so the getNextStartedActivity call below still returns
        // it.
        AppStart.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent answer = null;
        // Keeps the last broadcast with the result action among all broadcasts sent.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("cn.brivovia.gamemanager.share.result".equals(i.getAction())) {
                answer = i;
            }
        }
        assertEquals(1, answer.getIntExtra("shareResult", 0));
        assertEquals(77, answer.getIntExtra("gameId", 0));
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sms.getAction());
        assertTrue(sms.getStringExtra(Intent.EXTRA_TEXT).contains("http://127.0.0.1:8080/s/"));
    }
}
