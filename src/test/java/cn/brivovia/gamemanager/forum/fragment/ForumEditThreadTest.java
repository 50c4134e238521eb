package cn.brivovia.gamemanager.forum.fragment;

import android.app.Activity;
import android.widget.EditText;

import cn.brivovia.host.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jiuyou.lt.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The writer of a thread edits it from its posts page: the editor opens with the thread's
 * title and text, and the changed title is kept by the server and shown when the thread is opened
 * again.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumEditThreadTest {

    @Test
    public void writerEditsTheThread() throws Exception {
        Activity top = AppStart.launch();
        ForumTests.login(7008);
        int tid = ForumTests.thread(7008, 87, "旧的标题");
        StubServer server = StubServer.get();
        server.store.latest("gf.threads").put("dateline", System.currentTimeMillis() / 1000 - 3600);

        PostsDetailFragment posts = ForumTests.openThread(top, tid);
        posts.getMenuInfo().editPostsAction.edit();
        ForumEditFragment edit = ForumTests.show(posts.getActivity(), ForumEditFragment.class);
        EditText title = (EditText) edit.getView().findViewById(R.id.forum_edit_title);
        assertEquals("旧的标题", title.getText().toString());
        title.setText("新的标题");
        edit.getView().findViewById(R.id.btn_option_text_right).performClick();
        assertTrue(AppStart.await(() -> "新的标题".equals(server.store.latest("gf.threads").getString("subject"))));

        assertTrue(AppStart.await(() -> posts.isResumed()));
        posts.getActivity().onBackPressed();
        PostsDetailFragment again = ForumTests.openThread(top, tid);
        assertTrue(again != posts);
        assertTrue(AppStart.await(() -> again.threadInfo != null));
        assertEquals("新的标题", again.threadInfo.thread.subject);
    }
}
