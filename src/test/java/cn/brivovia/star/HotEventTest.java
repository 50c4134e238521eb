/*
 * Seeds a fan holding one flower and star 631 at 40 flowers, then waits for the starRank section
 * config. It opens the rank pages as the fan and selects the fifth tab, 热门活动, until its web page
 * loads. The test then plays the web page's part: it posts a send_flower event as the web view
 * notification. The star's stored count must go from 40 to 41, and a send_flower_callback with id
 * "1-3-1" must come back under the same notification name.
 */
package cn.brivovia.star;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.guild.GuildSession;
import cn.brivovia.host.AppStart;
import cn.brivovia.library.component.dynamicconfig.DynamicConfigCenter;
import cn.brivovia.library.uilib.generic.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The star rank pages take their tabs from the server's config; the hot events tab loads
 * its page, and a flower that the page sends reaches the star and is told back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class HotEventTest {

    @Test
    public void hotEventsPageLoadsAndSendsAFlower() throws Exception {
        Activity top = AppStart.launch();
        int ucid = SendFlowerTest.fan("hotfan");
        // flowers returns the server's stored record for the fan, so this put edits the record the
        // server reads.
        SendFlowerTest.flowers(StubServer.get(), ucid).put("flowerCount", 1);
        StarRankTest.star(631, "Mei", 40);
        // The tabs are read from this config, so the rank page is opened only after the config is
        // present.
        assertTrue(AppStart.await(() -> DynamicConfigCenter.getInstance().getString("sectionInfo_for_starRank") != null));
        Activity page = SendFlowerTest.openRank(GuildSession.login(top, "hotfan"));

        TabLayout tabs = (TabLayout) page.findViewById(R.id.tab_layout);
        // Five tabs, so index 4 is the last one.
        assertEquals(5, tabs.getTabCount());
        assertEquals("热门活动", String.valueOf(tabs.getTabAt(4).text));
        tabs.getTabAt(4).select();
        assertTrue(AppStart.await(() -> StarTribeTest.loaded(page.getWindow().getDecorView(), "/star/event/hot.html")));

        List<String> toPage = new ArrayList<>();
        // The navigator holds listeners weakly: keep this one until the end.
        NotificationListener listener = n -> toPage.add(n.bundle.getString("event_type") + " " + n.bundle.getString("event_data"));
        // The listener records each event as "type data". It also receives the outgoing event
        // below, since both directions use one name, so the check filters on send_flower_callback.
        Framework.getInstance().getNavigator().registerNotification("base_biz_webview_event_triggered", listener);
        Bundle event = new Bundle();
        event.putString("event_type", "send_flower");
        // ucid 631 is the star seeded above.
        event.putString("event_data", "{\"ucid\":631,\"position\":1,\"order\":1}");
        Framework.getInstance().getNavigator().sendNotification(new Notification2("base_biz_webview_event_triggered", event));
        // The star's stored object is polled live, so the wait sees the count the server writes.
        JSONObject mei = StubServer.get().store.list("star.rank.Star").get(0);
        assertTrue(AppStart.await(() -> mei.getIntValue("flowerCount") == 41));
        assertTrue(AppStart.await(() -> toPage.stream().anyMatch(e -> e.startsWith("send_flower_callback") && e.contains("\"id\":\"1-3-1\""))));
        // Unregistering here also keeps the listener referenced until the end of the test.
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_webview_event_triggered", listener);
    }
}
