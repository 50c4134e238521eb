/*
 * Checks that the user feed list opened for ucid 999 shows 999's topic and not the topic of 998.
 * It also checks that the same message with an empty bundle opens the own list, which is
 * recognised by the sns_my_feed_list text. Topics for both users are created first, so the
 * negative check has a real feed by someone else to exclude.
 */
package cn.brivovia.sns.feed;

import android.app.Activity;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;
import cn.brivovia.sns.Screens;
import cn.brivovia.sns.SnsLogin;
import cn.brivovia.sns.SnsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jiuyou.lt.R;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A user's feed list shows that user's feeds and no one else's. */
@RunWith(RobolectricTestRunner.class)
public class UserFeedListTest {

    @Test
    public void aUsersFeedListShowsTheirFeeds() throws Exception {
        Activity top = SnsLogin.logIn(AppStart.launch());
        SnsServer.topic(999, "by the other user");
        SnsServer.topic(998, "by someone else");
        Bundle args = new Bundle();
        // The ucid goes in as a long under "ucid". The second open leaves the key out entirely.
        args.putLong("ucid", 999);
        Framework.getInstance().getNavigator().sendMessage("sns_feed_enter_user_feed_list_fragment", args);
        final Activity list = AppStart.follow(top);
        // The page's texts are the assertion message, so a failing run shows what was on screen.
        assertTrue(Screens.texts(list.getWindow().getDecorView()),
                AppStart.await(() -> Screens.withText(list.findViewById(R.id.list_view), "by the other user") != null));
        // Checked without waiting, because 999's topic has already appeared by this point.
        assertNull(Screens.withText(list.findViewById(R.id.list_view), "by someone else"));
        // opened with no user, it is the own list
        Framework.getInstance().getNavigator().sendMessage("sns_feed_enter_user_feed_list_fragment", new Bundle());
        final Activity mine = AppStart.follow(list);
        assertTrue(Screens.texts(mine.getWindow().getDecorView()),
                Screens.withText(mine.getWindow().getDecorView(), mine.getString(R.string.sns_my_feed_list)) != null);
    }
}
