/*
 * Covers public accounts from the user's side: finding one by name, following it from its page,
 * chatting with it and using its chat menu. Each test stores an im.PublicAccount record in the
 * stub store, launches the app and signs a user in. In the first test a peer logged in with the
 * account's id plays the account's side and receives what the chat sends. Menu taps are checked
 * through im.MenuAction records and the account kept locally by PublicAccountDao.
 */
package cn.brivovia.im;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import cn.brivovia.account.AccountFlow;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;
import cn.brivovia.im.biz.group.fragment.SearchPublicAccountByNameFragment;
import cn.brivovia.im.biz.model.PublicAccountDao;
import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountInfo;
import cn.brivovia.library.storage.db.InstanceCache;

import jiuyou.lt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A public account is found by name, followed from its page, and chatted with. */
@RunWith(RobolectricTestRunner.class)
public class PublicAccountTest {

    @Test
    public void findFollowAndChat() throws Exception {
        JSONObject account = new JSONObject();
        account.put("paId", 300001);
        account.put("name", "Dragon News");
        account.put("summary", "Patch notes");
        StubServer.get().store.add("im.PublicAccount", account);
        Activity top = AppStart.launch();
        long me = ImSession.login("alice");
        // The peer logs in with the account's paId, so messages the chat sends to the account
        // arrive on this socket.
        try (ImPeer desk = new ImPeer(300001)) {
            Framework.getInstance().getNavigator().sendMessage(SearchPublicAccountByNameFragment.class.getName(), new Bundle());
            top = AppStart.follow(top);
            ((EditText) top.findViewById(R.id.etSearch)).setText("Dragon");
            top.findViewById(R.id.btnSearch).performClick();
            // An effectively final copy of top for the lambda, since top is reassigned below.
            final Activity found = top;
            assertTrue(AppStart.await(() -> ImSession.shows(found, "Dragon News")));
            ListView list = top.findViewById(R.id.lv_search_recommend);
            // The search is expected to put the account in the list's first row, and clicking that
            // row opens the account's page.
            list.performItemClick(list.getChildAt(0), 0, 0);
            ImSession.settle();
            final Activity page = AppStart.follow(top);
            top = page;
            assertTrue(AppStart.await(() -> ImSession.shows(page, "Patch notes")));
            top.findViewById(R.id.btn_follow).performClick();
            ImSession.settle();
            // Following must leave an im.Follow record whose ucid is the signed-in user.
            assertEquals(me, StubServer.get().store.list("im.Follow").get(0).getLongValue("ucid"));

            top.findViewById(R.id.btn_enter_chat).performClick();
            top = AppStart.follow(top);
            ((EditText) top.findViewById(R.id.et_input)).setText("when is the patch");
            top.findViewById(R.id.btn_send).performClick();
            // next returns null when no msg packet arrives within 10 s, so a lost message fails
            // the test at this call.
            JSONObject got = desk.next("msg").getJSONObject("msg");
            assertEquals("when is the patch", got.getString("content"));
            // 101 is the biz type the tests also pass to openChat for account chats; the peer's
            // own docs give 1 for groups and 2 for single chats.
            assertEquals(101, got.getIntValue("bizType"));
        }
    }

    /** The account's menu shows in its chat and a tap asks the server for the action. */
    @Test
    public void menuInChat() throws Exception {
        JSONObject account = new JSONObject();
        account.put("paId", 880002);
        account.put("name", "潮汐观鸟站");
        JSONArray menu = new JSONArray();
        menu.add(JSONObject.parseObject("{\"id\":1,\"name\":\"最新观测\",\"type\":1}"));
        menu.add(JSONObject.parseObject("{\"id\":2,\"name\":\"活动报名\",\"type\":1}"));
        account.put("menu", menu);
        StubServer.get().store.add("im.PublicAccount", account);
        AppStart.launch();
        long me = ImSession.login("bob");
        // another test of this class may have started the app before: its navigator opens the chat
        final Activity chat = ImSession.openChat(Framework.getInstance().getNavigator().getCurrentActivity(), 101, 880002);
        assertTrue(AppStart.await(() -> ImSession.shows(chat, "最新观测") && ImSession.shows(chat, "活动报名")));
        assertTrue(AppStart.await(() -> {
            // The menu must also be kept in the local account record, as JSON that includes the
            // second entry.
            PublicAccountInfo kept = InstanceCache.getOrCreate(PublicAccountDao.class).getAccount(880002);
            return kept != null && kept.menuInfoJson != null && kept.menuInfoJson.contains("活动报名");
        }));

        ImSession.click(chat, "最新观测");
        assertTrue(AppStart.await(() -> !StubServer.get().store.list("im.MenuAction").isEmpty()));
        JSONObject action = StubServer.get().store.list("im.MenuAction").get(0);
        // The stored action holds the tapped entry's id, 1, and the signed-in user's ucid.
        assertEquals(1, action.getIntValue("menuId"));
        assertEquals(me, action.getLongValue("ucid"));

        // The account drops an entry that the open chat still shows.
        menu.remove(1);
        assertTrue(AppStart.await(() -> chat.findViewById(R.id.et_input).isEnabled()));
        ImSession.click(chat, "活动报名");
        // The refused tap must surface the server's error as the expected toast text.
        assertTrue(AppStart.await(() -> AccountFlow.toast("请求失败：菜单项不存在")));
        // The count stays at 1 because the refused tap added no action record.
        assertEquals(1, StubServer.get().store.list("im.MenuAction").size());
    }

    /** A chat opened while its account cannot be loaded shows the account's menu when opened again. */
    @Test
    public void menuAfterFailedLoad() throws Exception {
        AppStart.launch();
        ImSession.login("carol");
        // No account 880003 is stored yet, so this first chat opens without being able to load it.
        Activity chat = ImSession.openChat(Framework.getInstance().getNavigator().getCurrentActivity(), 101, 880003);
        ImSession.settle();
        // Leaving the chat makes the next open start a new chat page.
        chat.onBackPressed();
        Activity top = AppStart.follow(chat);
        // Only now is the account stored, with a menu of one entry.
        StubServer.get().store.add("im.PublicAccount", JSONObject.parseObject(
                "{\"paId\":880003,\"name\":\"晨跑打卡\",\"menu\":[{\"id\":1,\"name\":\"今日路线\",\"type\":1}]}"));
        final Activity again = ImSession.openChat(top, 101, 880003);
        // The reopened chat must show the menu entry, so the earlier failed load does not stay as
        // the account's state.
        assertTrue(AppStart.await(() -> ImSession.shows(again, "今日路线")));
    }
}
