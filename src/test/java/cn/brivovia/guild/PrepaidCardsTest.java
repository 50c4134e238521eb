/*
 * Seeds the guild's manager password "owl42" and one prize, opens the gift storage, and switches
 * its pager to the second page. A wrong password leaves the password layout visible and the prize
 * list empty. The right one fills the list with the prize and hides the layout.
 */
package cn.brivovia.guild;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import cn.brivovia.host.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The prepaid cards page of the gift storage shows the guild's prizes after the manager password. */
@RunWith(RobolectricTestRunner.class)
public class PrepaidCardsTest {

    @Test
    public void prizesShowAfterTheManagerPassword() throws Exception {
        GuildGiftTest.add("guild.password.Password", "guildId", GuildSession.GUILD_ID, "password", "owl42");
        GuildGiftTest.add("guild.storage.prize.Prize", "guildId", GuildSession.GUILD_ID, "prizeId", "p1", "prizeType", 4,
                "prizeName", "10 off", "remainCount", 2, "totalCount", 2);
        Activity storage = GuildGiftTest.openStorage("prizelead");
        ((ViewPager) storage.findViewById(R.id.vp_gift_storage)).setCurrentItem(1);
        // The password input exists only once the second page is built, so the test waits for it.
        AppStart.await(() -> storage.findViewById(R.id.edit_text) != null);

        ((EditText) storage.findViewById(R.id.edit_text)).setText("owl41");
        storage.findViewById(R.id.btn_confirm).performClick();
        ListView vouchers = (ListView) storage.findViewById(R.id.lv_vouchers_list);
        // Waits until a dialog has appeared and closed again, which marks the end of the
        // wrong-password request.
        assertTrue(AppStart.await(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing()));
        assertEquals(View.VISIBLE, storage.findViewById(R.id.manager_password_layout).getVisibility());
        // The list has a header, so its adapter is a HeaderViewListAdapter; the wrapped adapter
        // counts only prize rows, here 0.
        assertEquals(0, ((HeaderViewListAdapter) vouchers.getAdapter()).getWrappedAdapter().getCount());

        ((EditText) storage.findViewById(R.id.edit_text)).setText("owl42");
        storage.findViewById(R.id.btn_confirm).performClick();
        // With the right password, the one seeded prize appears.
        assertTrue(AppStart.await(() -> ((HeaderViewListAdapter) vouchers.getAdapter()).getWrappedAdapter().getCount() == 1));
        assertEquals(View.GONE, storage.findViewById(R.id.manager_password_layout).getVisibility());
    }
}
