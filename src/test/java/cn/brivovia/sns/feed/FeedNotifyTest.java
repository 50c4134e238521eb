/*
 * Checks that a comment on the registered user's topic raises that user's unread feed-notification
 * count to 1, that the read message brings it back to 0, and that the comment's text then shows on
 * the notify list page. The topic and the comment are set up before login, so the count already
 * has a value to read once the login is done. The count, the read and the opening of the list all
 * go through navigator messages, and every later check depends on the steps before it.
 */
package cn.brivovia.sns.feed;

import android.app.Activity;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;
import cn.brivovia.sns.Screens;
import cn.brivovia.sns.SnsLogin;
import cn.brivovia.sns.SnsServer;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Another user's comment on my feed is counted as unread and shows in my notify list. */
@RunWith(RobolectricTestRunner.class)
public class FeedNotifyTest {

    @Test
    public void commentOnMyFeedShowsInTheNotifyList() throws Exception {
        Activity top = AppStart.launch();
        int me = SnsLogin.register();
        Object id = SnsServer.topic(me, "my topic");
        JSONObject comment = new JSONObject();
        comment.put("topicId", id);
        comment.put("text", "great post");
        // The topic id from SnsServer.topic ties the comment to the registered user's own topic,
        // and the text "great post" is what the list check looks for at the end.
        SnsServer.as(999, "topic.comment.add", comment);

        // FeedNotificationController fetches the unread count on login, and clears it when read
        top = SnsLogin.logIn(top, me);
        assertTrue(AppStart.await(() -> Framework.getInstance().getNavigator()
                .sendMessageSync("guild_msg_get_unread_feed_notification_count").getInt("count") == 1));
        // This is a plain sendMessage, but the next assertion reads the count without waiting, so
        // the read is expected to have taken effect by then.
        Framework.getInstance().getNavigator().sendMessage("guild_msg_read_feed_notification");
        assertEquals(0, Framework.getInstance().getNavigator()
                .sendMessageSync("guild_msg_get_unread_feed_notification_count").getInt("count"));

        Framework.getInstance().getNavigator().sendMessage("sns_feed_enter_notify_list_fragment", new Bundle());
        final Activity list = AppStart.follow(top);
        assertTrue(Screens.texts(list.getWindow().getDecorView()),
                AppStart.await(() -> Screens.withText(list.getWindow().getDecorView(), "great post") != null));
    }
}
