package cn.brivovia.gamemanager.forum.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import cn.brivovia.host.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import jiuyou.lt.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The report row of the posts page's more menu opens the report dialog (ReportController);
 * a reason and the report button send the thread's game, subject and tid, which the server keeps;
 * its answer closes the dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumReportTest {

    @Test
    public void reportedThreadReachesTheServer() throws Exception {
        Activity top = AppStart.launch();
        ForumTests.login(7006);
        ForumTests.board(85, 3, 0, "Dragon Gate");
        int tid = ForumTests.thread(8500, 85, "要举报的帖子");
        PostsDetailFragment posts = ForumTests.openThread(top, tid);

        // the title bar's more button, then the menu's report row
        posts.getView().findViewById(R.id.btn_more).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_listview);
        int row = 0;
        while (!"举报".contentEquals(((TextView) ForumTests.find(menu.getAdapter().getView(row, null, menu),
                TextView.class)).getText())) {
            row++;
        }
        menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, menu.getAdapter().getItemId(row));
        assertTrue(AppStart.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.checkbox02)).setChecked(true);
        Button report = (Button) dialog.findViewById(R.id.reportButton02);
        assertEquals("举报", report.getText().toString());
        report.performClick();

        StubServer server = StubServer.get();
        assertTrue(AppStart.await(() -> !server.store.list("game.report.Report").isEmpty()));
        JSONObject kept = server.store.list("game.report.Report").get(0);
        assertEquals("3", kept.getString("gameid"));
        assertEquals("要举报的帖子", kept.getString("gamename"));
        assertEquals(String.valueOf(tid), kept.getString("gameversion"));
        assertEquals("广告骚扰;", kept.getString("content"));
        // the server's answer (status 000000) closes the dialog; a failed report leaves it open
        assertTrue(AppStart.await(() -> !dialog.isShowing()));
    }
}
