/*
 * Drives a Robolectric run of the app from launch to game 7's detail page and files a report from
 * the detail's last section. Games.add keeps the game on StubServer before the detail is opened,
 * so the detail has a record to load. Games.configFromServer waits for the share-link config that
 * the detail formats. The check then reads back what StubServer's store kept under
 * game.report.Report, so it depends on the click chain reaching the server and not on any view
 * state.
 */
package cn.brivovia.gamemanager.game;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSONObject;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailArgs;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.gamemanager.game.gamedetail.view.GameDetailContainerView;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jiuyou.lt.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A game is reported from its detail (ReportController); the server keeps the report. */
@RunWith(RobolectricTestRunner.class)
public class GameReportTest {

    @Test
    public void reportFromTheDetailIsKept() throws Exception {
        Activity top = AppStart.launch();
        Games.configFromServer();
        Games.add(7, "Sky Tower", null);
        // The detail is opened through the framework navigator by fragment class name, with
        // arguments built for game id 7, the id just kept on the server.
        Framework.getInstance().getNavigator().startFragment(GameDetailNativePage.class.getName(), GameDetailArgs.forGameId(7));
        top = AppStart.follow(top);
        // A final copy is needed because the lambda below cannot capture top, which is reassigned.
        final Activity detail = top;
        // Games.find walks the views depth-first from the decor view and returns null until the
        // container is attached; await polls until then, and the assert fails if it reports false.
        assertTrue(AppStart.await(() -> Games.find(detail.getWindow().getDecorView(), GameDetailContainerView.class) != null));
        final RecyclerView sections = Games.find(top.getWindow().getDecorView(), GameDetailContainerView.class).recyclerView;
        // Index of the last section: with an item count of 6, last is 5. Scrolling there first
        // makes the RecyclerView lay it out, because findViewHolderForAdapterPosition returns null
        // for positions that are not laid out.
        final int last = sections.getAdapter().getItemCount() - 1;
        sections.scrollToPosition(last);
        assertTrue(AppStart.await(() -> sections.findViewHolderForAdapterPosition(last) != null));

        sections.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.btnReport).performClick();
        // The await result is not asserted; a missing dialog would show up as a null dialog on the
        // next lines.
        AppStart.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.checkbox01)).setChecked(true);
        // A reason box is ticked before submitting, and the last assertion requires the kept
        // report's content to be non-empty.
        dialog.findViewById(R.id.reportButton02).performClick();

        StubServer s = StubServer.get();
        assertTrue(AppStart.await(() -> !s.store.list("game.report.Report").isEmpty()));
        JSONObject report = s.store.list("game.report.Report").get(0);
        // fastjson's getString converts a number to text too, so this passes whether the id was
        // sent as a number or as a string.
        assertEquals("7", report.getString("gameid"));
        assertEquals("Sky Tower", report.getString("gamename"));
        assertTrue(report.getString("content").length() > 0);
    }
}
