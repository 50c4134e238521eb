/*
 * Opens the treasure box as a signed-in user and follows its two entries. The user id and session
 * are set through AccountUtils after launch but before the box opens, and the prize page's url
 * must carry that same ucid, 7001. The gift entry is recognised by its tab count and then left
 * with back. The prize entry is checked by searching the top activity's fragments for a web page
 * fragment showing the prize url.
 */
package cn.brivovia.gamemanager.game;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.gamemanager.game.mygame.MyTreasureFragment;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;
import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;
import cn.brivovia.library.uilib.generic.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The treasure box opens the user's gifts (gift center) and the user's prize page. */
@RunWith(RobolectricTestRunner.class)
public class MyTreasureTest {

    @Test
    public void treasureBoxOpensGiftsAndPrizes() throws Exception {
        Activity top = AppStart.launch();
        AccountUtils.setUcid(7001);
        AccountUtils.setSid("sid7001");
        Framework.getInstance().getNavigator().sendMessage(MyTreasureFragment.class.getName(), new Bundle());
        top = AppStart.follow(top);
        // Kept because top moves on to the gift center, and the second entry is clicked on the box
        // after returning.
        final Activity treasure = top;

        top.findViewById(R.id.user_info_gift).performClick();
        top = AppStart.follow(top);
        // The gift center is recognised by its tab layout holding four tabs.
        assertEquals("gift center", 4, ((TabLayout) top.findViewById(R.id.tabLayout)).getTabCount());
        top.onBackPressed();
        AppStart.follow(top);

        treasure.findViewById(R.id.user_info_collect).performClick();
        assertTrue("the user's prize page opens", AppStart.await(() -> {
            // follow runs inside the polled lambda, so each try looks at whichever activity is on
            // top at that moment.
            Activity now = AppStart.follow(treasure);
            for (Fragment f : ((FragmentActivity) now).getSupportFragmentManager().getFragments()) {
                if (f instanceof ForumWebPageFragment
                        && String.valueOf(((ForumWebPageFragment) f).getBundleArguments().getString("url")).endsWith("/award/page.html?ucid=7001")) {
                    return true;
                }
            }
            return false;
        }));
    }
}
