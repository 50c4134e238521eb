package cn.brivovia.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;
import cn.brivovia.share.controller.NGShareParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 6: the share message (NGShareController) shares its title and link; without the share
 * config of the dynamic config they go out as text to the system's share chooser.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareMessageTest {

    @Test
    public void shareMessageSendsTitleAndLink() throws Exception {
        Activity top = AppStart.launch();
        NGShareParam share = new NGShareParam();
        share.title = "好游戏";
        share.content = "一起来玩";
        share.shareUrl = "http://127.0.0.1:8080/share/1";
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_data", share);
        Framework.getInstance().getNavigator().sendMessage("ng_message_id_share", bundle);
        AppStart.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("好游戏") && text.contains("http://127.0.0.1:8080/share/1"));
    }
}
