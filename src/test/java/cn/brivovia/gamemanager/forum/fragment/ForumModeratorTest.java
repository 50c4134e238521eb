package cn.brivovia.gamemanager.forum.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import cn.brivovia.gamemanager.forum.view.ForumAuthorityManagerView;
import cn.brivovia.host.AppStart;
import cn.brivovia.sns.user.homepage.pages.TipsDialogFragment;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jiuyou.lt.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The board's moderator sees the manage menu on a thread; sticking it for an hour and
 * banning its writer for a day are kept by the server, and the banned writer can no longer reply;
 * deleting the thread after the confirm takes it off the server.
 * The server refuses a manage action of a user who is not the moderator.
 * A signed-out user on a board with no moderator gets no manage menu.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumModeratorTest {

    @Test
    public void moderatorSticksAndBans() throws Exception {
        Activity top = AppStart.launch();
        // signed out, a board with no moderator shows no manage menu
        ForumTests.board(87, 0, 0, "无人管理的版块");
        PostsDetailFragment plain = ForumTests.openThread(top, ForumTests.thread(8700, 87, "无人管理的帖子"));
        assertEquals(View.GONE, plain.getView().findViewById(R.id.ll_authority_manage).getVisibility());
        top = plain.getActivity();
        ForumTests.login(7004);
        ForumTests.board(83, 0, 7004, "管理的版块");
        StubServer server = StubServer.get();
        int tid = ForumTests.thread(8300, 83, "要置顶的帖子");

        PostsDetailFragment posts = ForumTests.openThread(top, tid);
        ForumAuthorityManagerView manage = posts.headerHolder.authorityManagerView;
        assertEquals(View.VISIBLE, posts.getView().findViewById(R.id.ll_authority_manage).getVisibility());

        choose(manage, ForumAuthorityManagerView.STICK, 0);
        assertTrue(AppStart.await(() -> server.store.latest("gf.threads").getIntValue("displayOrder") == 1));
        long expire = server.store.latest("gf.threads").getLongValue("displayOrderExpire");
        assertTrue(Math.abs(expire - System.currentTimeMillis() / 1000 - 3600) < 60);

        choose(manage, ForumAuthorityManagerView.BAN, 0);
        assertTrue(AppStart.await(() -> server.store.latest("gf.bans") != null));
        assertEquals(8300, server.store.latest("gf.bans").getIntValue("ucid"));
        assertTrue(Math.abs(server.store.latest("gf.bans").getLongValue("expire") - System.currentTimeMillis() / 1000 - 86400) < 60);
        JSONObject reply = new JSONObject();
        reply.put("tid", tid);
        reply.put("message", "被禁言后回复");
        try {
            ForumTests.post(8300, "forum.client.newReply", reply);
            throw new AssertionError("a banned user replied");
        } catch (StubServer.ApiError e) {
            assertEquals(5001220, e.code);
        }
        JSONObject close = new JSONObject();
        close.put("tid", tid);
        try {
            ForumTests.post(8301, "forum.client.closeThread", close);
            throw new AssertionError("a user who is no moderator closed the thread");
        } catch (StubServer.ApiError e) {
            assertEquals(0, server.store.latest("gf.threads").getIntValue("closed"));
        }

        for (int i = 0; i < manage.adapter.getCount(); i++) {
            if (manage.adapter.items.get(i).id == ForumAuthorityManagerView.DELETE) {
                manage.adapter.getView(i, null, manage).performClick();
            }
        }
        TipsDialogFragment confirm = ForumTests.show(posts.getActivity(), TipsDialogFragment.class);
        confirm.getView().findViewById(R.id.btn_ok).performClick();
        assertTrue(AppStart.await(() -> server.store.list("gf.threads").stream().noneMatch(t -> t.getIntValue("tid") == tid)));
    }

    /** Taps a manage item, picks the duration row and confirms with OK. */
    private static void choose(ForumAuthorityManagerView manage, int type, int row) throws Exception {
        for (int i = 0; i < manage.adapter.getCount(); i++) {
            if (manage.adapter.items.get(i).id == type) {
                manage.adapter.getView(i, null, manage).performClick();
            }
        }
        Dialog durations = ShadowDialog.getLatestDialog();
        ListView list = ForumTests.find(durations.getWindow().getDecorView(), ListView.class);
        int header = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(header + row, null, list), header + row, row);
        durations.findViewById(R.id.tv_forum_menu_ok).performClick();
    }
}
