/*
 * Drives a share from a framework message to the chooser and to two app targets. Once the app has
 * started and its config center holds "native_share_config", an "ng_message_id_share" message with
 * an NGShareParam under "bundle_data" opens a ShareDialog. The grid's last cell must then start a
 * chooser whose inner intent holds the title and a short link, and that link must redirect to the
 * original shareUrl. The same bundle is then sent again with an oversized title and content to
 * check how each target trims the text.
 */
package cn.brivovia.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;
import cn.brivovia.library.component.dynamicconfig.DynamicConfigCenter;
import cn.brivovia.library.uilib.generic.NGLineBreakLayout;
import cn.brivovia.share.controller.NGShareParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The share message (NGShareController) opens the share dialog; "more" sends the title
 * and the link, shortened by the server, to the system's share chooser.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareMessageTest {

    @Test
    public void shareMessageSendsTitleAndShortLink() throws Exception {
        Activity top = AppStart.launch();
        // The message is sent only after the config center returns a non-null value for this key,
        // so the share flow starts once that entry has arrived.
        AppStart.await(() -> DynamicConfigCenter.getInstance().getString("native_share_config") != null);
        NGShareParam share = new NGShareParam();
        share.title = "好游戏";
        share.content = "一起来玩";
        share.shareUrl = "http://127.0.0.1:8080/game/share.html?gameId=5";
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_data", share);
        Framework.getInstance().getNavigator().sendMessage("ng_message_id_share", bundle);
        AppStart.await(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        // shown on the current screen (a dialog needs an activity's window)
        assertTrue(ShadowDialog.getLatestDialog().getOwnerActivity() != null);
        NGLineBreakLayout grid = (NGLineBreakLayout) ShadowDialog.getLatestDialog().findViewById(R.id.share_gridView);
        // The "more" cell is taken as the grid's last child.
        View more = grid.getChildAt(grid.getChildCount() - 1);
        more.performClick();
        // peek only waits for a started activity without taking it; the getNextStartedActivity
        // call below then takes it.
        AppStart.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("好游戏") && text.contains("http://127.0.0.1:8080/s/"));
        // the short link leads to the page
        String link = text.substring(text.indexOf("http://127.0.0.1:8080/s/")).split("\\s")[0];
        HttpURLConnection c = (HttpURLConnection) new URL(link).openConnection();
        // Redirects are turned off so the 302 and its Location header can be read instead of the
        // followed page.
        c.setInstanceFollowRedirects(false);
        assertEquals(302, c.getResponseCode());
        assertEquals(share.shareUrl, c.getHeaderField("Location"));

        // a long title: WeChat gets it cut to 170 characters, QZone's text keeps it before the cut content
        share.title = new String(new char[180]).replace('\0', '游');
        // A new char array holds only '\0' chars, so replace fills all 600 slots with one
        // character (the title above gets 180 the same way).
        share.content = new String(new char[600]).replace('\0', '玩');
        WechatQqShareTest.install(top, "com.tencent.mm");
        // The current dialog is kept so the wait below can tell when a newly shown dialog replaces
        // it.
        Dialog moreDialog = ShadowDialog.getLatestDialog();
        Framework.getInstance().getNavigator().sendMessage("ng_message_id_share", bundle);
        AppStart.await(() -> ShadowDialog.getLatestDialog() != moreDialog);
        ShareDialogTest.pick(ShadowDialog.getLatestDialog(), "微信好友");
        // The 180-character title must arrive as a 170-character subject.
        assertEquals(170, WechatQqShareTest.sentTo(top, "com.tencent.mm").getStringExtra(Intent.EXTRA_SUBJECT).length());
        WechatQqShareTest.install(top, "com.qzone");
        // The publish activity is registered as well as the package, so an intent naming that
        // component can resolve.
        shadowOf(top.getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.qzone", "com.qzonex.module.operation.ui.QZonePublishMoodActivity"));
        Dialog wechatDialog = ShadowDialog.getLatestDialog();
        Framework.getInstance().getNavigator().sendMessage("ng_message_id_share", bundle);
        AppStart.await(() -> ShadowDialog.getLatestDialog() != wechatDialog);
        ShareDialogTest.pick(ShadowDialog.getLatestDialog(), "QQ空间");
        String qzone = WechatQqShareTest.sentTo(top, "com.qzone").getStringExtra(Intent.EXTRA_TEXT);
        // The whole 180-character title must lead and the text must total 600 characters, so at
        // most 420 characters of content follow it.
        assertTrue(qzone, qzone.startsWith(share.title) && qzone.length() == 600);
    }
}
