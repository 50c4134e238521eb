/*
 * Runs one vote end to end through the launched app and the stub server. A signed-in user makes a
 * two-option vote thread with a direct request, opens it, picks the second option and votes. The
 * result is checked twice: first in the thread record the stub store kept, then in the thread as
 * the fragment reads it again. Option index 1 has to mean the same option in the request, the
 * option views, the stored voteInfos and the parsed voteDetail.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jiuyou.lt.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A vote thread's posts page shows the vote (VoteController); the user picks an option
 * and votes, the server counts it, and the thread read again shows the vote as the user's.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumVoteTest {

    @Test
    public void userVotesOnce() throws Exception {
        Activity top = AppStart.launch();
        // Signs in before posting, so that the vote can be checked later as this user's own
        // through isMine.
        ForumTests.login(7003);
        JSONObject data = new JSONObject();
        data.put("fid", 81);
        data.put("subject", "选哪个");
        data.put("message", "投票吧");
        // This order fixes the indexes used below: index 1 is the second option, the one that is
        // clicked and counted.
        data.put("voteOption", JSONArray.parseArray("[\"甲\",\"乙\"]"));
        data.put("voteDays", 3);
        // The thread is created by a request straight to the stub server, not through the UI, and
        // only its tid is kept so it can be opened.
        int tid = ForumTests.post(8200, "forum.client.newThread", data).getIntValue("tid");

        PostsDetailFragment posts = ForumTests.openThread(top, tid);
        top = posts.getActivity();
        // threadInfo is null until the posts page has loaded, so wait here before looking up the
        // vote views.
        assertTrue(AppStart.await(() -> posts.threadInfo != null));
        ViewGroup options = (ViewGroup) top.findViewById(R.id.llVoteContainer);
        // There is one child view for each of the two options sent in voteOption.
        assertEquals(2, options.getChildCount());
        Button vote = (Button) top.findViewById(R.id.btnVote);
        // With no option picked the vote button is disabled, and picking child 1 enables it.
        assertFalse(vote.isEnabled());
        options.getChildAt(1).performClick();
        assertTrue(vote.isEnabled());
        vote.performClick();
        // kept is fetched once, so the await below keeps re-reading this same object rather than
        // asking the store again.
        JSONObject kept = StubServer.get().store.latest("gf.threads").getJSONObject("voteDetail");
        assertTrue(AppStart.await(() -> kept.getIntValue("voteTotal") == 1));
        // The count lands on index 1, the option that was clicked, and not on index 0.
        assertEquals(1, kept.getJSONArray("voteInfos").getJSONObject(1).getIntValue("voteNum"));

        // Reads the thread again from its first page, so voteDetail comes back from the server
        // after the vote.
        posts.refreshFromStart();
        assertTrue(AppStart.await(() -> posts.threadInfo.voteDetail.hasVote));
        // isMine is true for the voted option and false for the other one.
        assertTrue(posts.threadInfo.voteDetail.voteInfos.get(1).isMine);
        assertFalse(posts.threadInfo.voteDetail.voteInfos.get(0).isMine);
    }
}
