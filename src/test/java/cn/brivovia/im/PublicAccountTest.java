package cn.brivovia.im;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;
import cn.brivovia.im.biz.group.fragment.SearchPublicAccountByNameFragment;

import jiuyou.lt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Issue 7: a public account is found by name, followed from its page, and chatted with. */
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
        try (ImPeer desk = new ImPeer(300001)) {
            Framework.getInstance().getNavigator().sendMessage(SearchPublicAccountByNameFragment.class.getName(), new Bundle());
            top = AppStart.follow(top);
            ((EditText) top.findViewById(R.id.etSearch)).setText("Dragon");
            top.findViewById(R.id.btnSearch).performClick();
            final Activity found = top;
            assertTrue(AppStart.await(() -> ImSession.shows(found, "Dragon News")));
            ListView list = top.findViewById(R.id.lv_search_recommend);
            list.performItemClick(list.getChildAt(0), 0, 0);
            ImSession.settle();
            final Activity page = AppStart.follow(top);
            top = page;
            assertTrue(AppStart.await(() -> ImSession.shows(page, "Patch notes")));
            top.findViewById(R.id.btn_follow).performClick();
            ImSession.settle();
            assertEquals(me, StubServer.get().store.list("im.Follow").get(0).getLongValue("ucid"));

            top.findViewById(R.id.btn_enter_chat).performClick();
            top = AppStart.follow(top);
            ((EditText) top.findViewById(R.id.et_input)).setText("when is the patch");
            top.findViewById(R.id.btn_send).performClick();
            JSONObject got = desk.next("msg").getJSONObject("msg");
            assertEquals("when is the patch", got.getString("content"));
            assertEquals(101, got.getIntValue("bizType"));
        }
    }
}
