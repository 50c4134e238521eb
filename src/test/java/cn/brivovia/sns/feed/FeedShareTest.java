package cn.brivovia.sns.feed;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;
import cn.brivovia.sns.SnsLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Issue 9: a page shared as a feed (FeedShareController) is published with its link. */
@RunWith(RobolectricTestRunner.class)
public class FeedShareTest {

    @Test
    public void shareALinkAsAFeed() throws Exception {
        Activity top = SnsLogin.logIn(AppStart.launch());
        Bundle share = new Bundle();
        share.putString("title", "A page title that is longer than thirty characters");
        share.putString("summary", "summary");
        share.putString("url", "http://127.0.0.1/page.html");
        Framework.getInstance().getNavigator().sendMessage("sns_share_url_base_object", share);
        top = AppStart.follow(top);
        assertEquals("A page title that is longer th", ((TextView) top.findViewById(R.id.tv_share_title)).getText().toString());
        top.findViewById(R.id.btn_option_text_right).performClick();
        assertTrue(AppStart.await(() -> StubServer.get().store.list("sns.topic.Topic").stream()
                .anyMatch(t -> t.getJSONObject("shareInfo") != null
                        && "http://127.0.0.1/page.html".equals(t.getJSONObject("shareInfo").getString("shareUrl")))));
    }
}
