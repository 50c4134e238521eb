/*
 * Seeds a gift with 5 of 5 left and a member named Ann, then opens the gift storage page as a
 * guild president. It assigns the gift to Ann through the list, member picker and confirm dialog,
 * and checks the stub server's store: remainCount falls from 5 to 4, and an Assigned record
 * carries Ann's ucid 900. The static helpers add and openStorage are also called by the other
 * guild tests to seed records and to reach the storage page.
 */
package cn.brivovia.guild;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.guild.biz.gift.GiftStorageManagementFragment;
import cn.brivovia.host.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The guild's gift storage hands a gift out to a member. */
@RunWith(RobolectricTestRunner.class)
public class GuildGiftTest {

    /**
     * Builds one record from alternating key/value arguments and adds it to the named collection.
     * For example, add("c", "a", 1, "b", 2) stores {"a":1,"b":2}. Keys must sit at even indexes as
     * Strings, and the count must be even, or the cast or the fields[i + 1] read throws.
     */
    static JSONObject add(String collection, Object... fields) {
        // The true argument makes fastjson keep the keys in insertion order.
        JSONObject r = new JSONObject(true);
        for (int i = 0; i < fields.length; i += 2) {
            r.put((String) fields[i], fields[i + 1]);
        }
        return StubServer.get().store.add(collection, r);
    }

    /**
     * Registers and logs in the lead as president, asks the navigator to show the gift storage
     * fragment with empty arguments, and returns the activity followed from the logged-in top.
     */
    static Activity openStorage(String lead) throws Exception {
        Activity top = GuildSession.presidentOfGuild(AppStart.launch(), lead);
        Framework.getInstance().getNavigator().sendMessage(GiftStorageManagementFragment.class.getName(), new Bundle());
        return AppStart.follow(top);
    }

    @Test
    public void storageHandsAGiftOutToAMember() throws Exception {
        // Five of five remaining, so one assignment should leave exactly four.
        add("guild.storage.gift.GuildGift", "sceneId", "g1", "name", "Gold pack", "totalCount", 5, "remainCount", 5,
                "assignType", 2, "giftStatus", 1);
        add("guild.member.Member", "guildId", GuildSession.GUILD_ID, "ucid", 900, "userName", "Ann");
        Activity storage = openStorage("giftlead");
        ListView gifts = (ListView) storage.findViewById(R.id.lv_guild_gift);
        assertTrue(AppStart.await(() -> gifts.getChildCount() == 1));
        gifts.getChildAt(0).findViewById(R.id.btn_gift_assign).performClick();

        Activity assign = AppStart.follow(storage);
        ListView members = (ListView) assign.findViewById(R.id.lv_assign_members);
        // Two entries: Ann, plus the lead that presidentOfGuild stores as a member of the same
        // guild.
        assertTrue(AppStart.await(() -> members.getAdapter().getCount() == 2));
        // The order of the two entries isn't fixed, so Ann's index is taken from item 0: 0 if it
        // equals "Ann", otherwise 1.
        int ann = "Ann".equals(members.getAdapter().getItem(0)) ? 0 : 1;
        members.performItemClick(members.getChildAt(ann), ann, ann);
        assign.findViewById(R.id.btn_assign_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_positive).performClick();

        JSONObject gift = StubServer.get().store.list("guild.storage.gift.GuildGift").get(0);
        // The gift started at 5, so a single assignment gives 4.
        assertTrue(AppStart.await(() -> gift.getIntValue("remainCount") == 4));
        assertEquals(900, StubServer.get().store.list("guild.storage.gift.Assigned").get(0).getIntValue("ucid"));

        // the condition's price field takes a number longer than an int
        gifts.getChildAt(0).findViewById(R.id.btn_gift_condition).performClick();
        // 12345678901 is above Integer.MAX_VALUE (2147483647); this part checks only that entering
        // it in the condition dialog raises no exception.
        AppStart.follow(storage);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_gift_condition_value)).setText("12345678901");
    }
}
