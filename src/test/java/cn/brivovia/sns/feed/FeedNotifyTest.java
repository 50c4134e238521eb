package cn.brivovia.sns.feed;

import android.app.Activity;
import android.os.Bundle;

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

import static org.junit.Assert.assertTrue;

/** Issue 9: another user's comment on my feed shows in my notify list. */
@RunWith(RobolectricTestRunner.class)
public class FeedNotifyTest {

    @Test
    public void commentOnMyFeedShowsInTheNotifyList() throws Exception {
        Activity top = SnsLogin.logIn(AppStart.launch());
        Object id = SnsServer.topic(AccountManager.getUcid(), "my topic");
        JSONObject comment = new JSONObject();
        comment.put("topicId", id);
        comment.put("text", "great post");
        SnsServer.as(999, "topic.comment.add", comment);

        Framework.getInstance().getNavigator().sendMessage("sns_feed_enter_notify_list_fragment", new Bundle());
        final Activity list = AppStart.follow(top);
        assertTrue(Screens.texts(list.getWindow().getDecorView()),
                AppStart.await(() -> Screens.withText(list.getWindow().getDecorView(), "great post") != null));
    }
}
