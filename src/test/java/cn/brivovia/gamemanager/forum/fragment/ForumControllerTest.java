package cn.brivovia.gamemanager.forum.fragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Navigator;
import cn.brivovia.host.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * ForumController answers its message-count messages from the replies that others wrote
 * to the user's threads (the user's own replies do not count), and clears the count.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumControllerTest {

    @Test
    public void controllerCountsRepliesToTheUsersThreads() throws Exception {
        AppStart.launch();
        ForumTests.login(7006);
        int tid = ForumTests.thread(7006, 85, "我的帖子");
        ForumTests.reply(8500, tid, "别人的回复");
        ForumTests.reply(7006, tid, "自己的回复");
        Navigator navigator = Framework.getInstance().getNavigator();
        navigator.sendMessage("forum_get_forum_reply_msg", new Bundle());
        assertTrue(AppStart.await(() -> navigator.sendMessageSync("forum_get_message_count", new Bundle()).getInt("count") == 1));

        navigator.sendMessage("forum_clear_message_count", new Bundle());
        assertEquals(0, navigator.sendMessageSync("forum_get_message_count", new Bundle()).getInt("count"));
    }
}
