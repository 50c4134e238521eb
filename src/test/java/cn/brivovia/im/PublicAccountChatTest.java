package cn.brivovia.im;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;
import cn.brivovia.im.biz.home.ConversationListFragment;

import jiuyou.lt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A public account's message; its row on 消息 and its chat show the account's name, and
 * the chat's icon opens the account's page. (A class of its own: each test class starts the app once
 * in its own JVM, and a second start in PublicAccountTest's JVM finds the first one's app.)
 */
@RunWith(RobolectricTestRunner.class)
public class PublicAccountChatTest {

    @Test
    public void accountMessageShowsAccountName() throws Exception {
        StubServer.get().store.add("im.PublicAccount",
                new JSONObject().fluentPut("paId", 880001).fluentPut("name", "潮汐观鸟站").fluentPut("summary", "每周潮汐与鸟况"));
        Activity top = AppStart.launch();
        long me = ImSession.login("alice");
        try (ImPeer desk = new ImPeer(880001)) {
            desk.sendText(101, me, "本周大潮");
            ImSession.settle();
            Framework.getInstance().getNavigator().sendMessage(ConversationListFragment.class.getName(), new Bundle());
            final Activity home = AppStart.follow(top);
            assertTrue(AppStart.await(() -> ImSession.shows(home, "潮汐观鸟站")));
            ImSession.click(home, "潮汐观鸟站");
            final Activity chat = AppStart.follow(home);
            final TextView title = chat.findViewById(R.id.tv_title);
            assertTrue(AppStart.await(() -> "潮汐观鸟站".contentEquals(title.getText())));
            final View messages = chat.findViewById(R.id.lv_messages);
            assertTrue(AppStart.await(() -> {
                TextView sender = messages.findViewById(R.id.tv_name);
                return sender != null && "潮汐观鸟站".contentEquals(sender.getText());
            }));
            // A card without its items takes a row instead of crashing the chat.
            int rows = ((ListView) messages).getCount();
            desk.send(101, me, 10, "{\"itemType\":1}");
            assertTrue(AppStart.await(() -> ((ListView) messages).getCount() > rows));
            ImSession.settle();

            assertEquals(View.VISIBLE, chat.findViewById(R.id.btn_option_icon_right).getVisibility());
            chat.findViewById(R.id.btn_option_icon_right).performClick();
            ImSession.settle();
            final Activity page = AppStart.follow(chat);
            assertTrue(AppStart.await(() -> ImSession.shows(page, "每周潮汐与鸟况")));
        }
    }
}
