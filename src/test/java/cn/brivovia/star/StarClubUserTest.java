/*
 * Registers a user whose profile name is Lan and who follows star 621. It opens the rank pages
 * while logged out and checks that the header shows the no-login name. It then logs in and expects
 * the header to switch to Lan, show the follow title and show the identity view. The name view
 * found before login is polled after it, so the header must update in that same view.
 */
package cn.brivovia.star;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import cn.brivovia.guild.GuildSession;
import cn.brivovia.host.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** On login the star rank page's user header (UserCenterController) shows the user and the stars they follow. */
@RunWith(RobolectricTestRunner.class)
public class StarClubUserTest {

    @Test
    public void loginShowsTheUserInTheHeader() throws Exception {
        Activity top = AppStart.launch();
        int ucid = GuildSession.register("clubfan");
        StarRankTest.star(621, "Mei", 40);
        JSONObject profile = new JSONObject(true);
        profile.put("ucid", ucid);
        profile.put("name", "Lan");
        // The name Lan in this profile record is what the header must show after login.
        StubServer.get().store.add("sns.user.Profile", profile);
        JSONObject follow = new JSONObject(true);
        follow.put("ucid", ucid);
        follow.put("targetUcid", 621);
        // The follow record is put straight into the store, linking the user to star 621.
        StubServer.get().store.add("sns.relation.Follow", follow);

        Activity page = SendFlowerTest.openRank(top);
        TextView name = (TextView) page.findViewById(R.id.tx_user_name);
        assertEquals(page.getString(R.string.star_rank_user_no_login_name), name.getText().toString());

        page = GuildSession.login(page, "clubfan");
        assertTrue(AppStart.await(() -> "Lan".equals(name.getText().toString())));
        assertEquals(page.getString(R.string.star_rank_user_login_follow_title), ((TextView) page.findViewById(R.id.tx_user_title)).getText().toString());
        // isShown requires the view and all its ancestors to be visible.
        assertTrue(page.findViewById(R.id.nim_user_identity).isShown());
    }
}
