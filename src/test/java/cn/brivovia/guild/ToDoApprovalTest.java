/*
 * Seeds the stub server's store with one join request from user 950, named Cleo, for the session's
 * guild. It then signs in as that guild's president, opens the to-do screen from the manager and
 * checks that the list holds exactly that one row. Tapping refuse must only raise a prompt naming
 * the applicant, and the test dismisses it. Approving must then add a member record for 950 in
 * that guild and leave no join requests in the store.
 */
package cn.brivovia.guild;

import android.app.Activity;
import android.widget.ListView;

import cn.brivovia.host.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The to-do list shows a request to join the guild; approving it makes the applicant a member. */
@RunWith(RobolectricTestRunner.class)
public class ToDoApprovalTest {

    @Test
    public void approveAJoinRequest() throws Exception {
        // The ucid 950 and the name Cleo are the values checked later, in the row title and in the
        // member record.
        GuildGiftTest.add("guild.todo.JoinGuild", "id", 7777, "guildId", GuildSession.GUILD_ID, "ucid", 950, "userName", "Cleo");
        Activity top = GuildSession.presidentOfGuild(AppStart.launch(), "todolead");
        Activity todo = GuildSession.openFromManager(top, "todo");
        ListView requests = (ListView) todo.findViewById(R.id.approve_list);
        // await idles the main looper and re-checks up to 500 times with 20 ms pauses, so a slow
        // list load gets about 10 s.
        assertTrue(AppStart.await(() -> requests.getChildCount() == 1));
        assertTrue(((android.widget.TextView) requests.getChildAt(0).findViewById(R.id.tv_title)).getText().toString().startsWith("Cleo"));

        // a refusal first asks, naming the applicant
        requests.getChildAt(0).findViewById(R.id.tv_refuse).performClick();
        // The latest dialog is the one the refuse click raised; dismissing it rather than
        // confirming leaves the request in place for the approve step.
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(todo.getString(R.string.guild_approve_refuse_prompt_name, "Cleo"),
                ((android.widget.TextView) ask.findViewById(R.id.tv_prompt_info)).getText().toString());
        ask.dismiss();

        requests.getChildAt(0).findViewById(R.id.tv_approve).performClick();
        assertTrue(AppStart.await(() -> StubServer.get().store.list("guild.member.Member").stream()
                .anyMatch(m -> m.getIntValue("ucid") == 950 && m.getLongValue("guildId") == GuildSession.GUILD_ID)));
        // An empty join-request collection shows that approving removed the request, not just
        // added a member.
        assertEquals(0, StubServer.get().store.list("guild.todo.JoinGuild").size());
    }
}
