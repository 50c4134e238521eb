/*
 * Keeps a notice on the stub server and waits until it shows, turns debugging on through a
 * navigator notification, then enters the test page from the settings through a dialog and visits
 * two of its pages in turn. The info page's rows are read by index, and the list page is searched
 * for the notice's row by its id. The notice is awaited before the list page opens, so the page
 * has it to list.
 */
package cn.brivovia.gamemanager.settings.test;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.pullup.Notices;
import cn.brivovia.gamemanager.settings.genericsetting.SettingsFragment;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;
import cn.brivovia.library.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * With debugging on, the settings' test entry opens the test page, whose info page shows
 * the device's uuid, version, channel and template version, and whose list page shows the notices
 * that the app has received.
 */
@RunWith(RobolectricTestRunner.class)
public class TestInfoPagesTest {

    @Test
    public void testPagesShowTheAppInfoAndReceivedNotices() throws Exception {
        int id = Notices.keepNotice(3, "Server maintenance tonight", null);
        Activity top = AppStart.launch();
        Notices.awaitShown(top, "Server maintenance tonight");
        Bundle on = new Bundle();
        on.putBoolean("enable", true);
        // The enable flag is sent before the settings page opens, so the page is built with
        // debugging already on.
        Framework.getInstance().getNavigator().sendNotification("base_biz_enable_debugging", on);
        Framework.getInstance().getNavigator().sendMessage(SettingsFragment.class.getName(), new Bundle());
        top = AppStart.follow(top);
        top.findViewById(R.id.test_lv).performClick();
        // Clicking the test entry shows a dialog; its input gets the text "test" before the
        // positive button is pressed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.test_input)).setText("test");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        top = AppStart.follow(top);

        top.findViewById(R.id.lyShowInfo).performClick();
        final Activity info = AppStart.follow(top);
        ViewGroup rows = (ViewGroup) info.findViewById(R.id.linearLayoutParent);
        // Four rows are expected; the reads below take row 0 as the uuid and row 2 as the channel.
        assertEquals(4, rows.getChildCount());
        assertEquals("uuid: ", ((TextView) rows.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals(AppUtils.getDeviceInfo(), ((TextView) rows.getChildAt(0).findViewById(R.id.value)).getText().toString());
        assertEquals(AppUtils.getChannelId(BrivoViaClientApplication.getInstance()),
                ((TextView) rows.getChildAt(2).findViewById(R.id.value)).getText().toString());
        info.findViewById(R.id.btnHeaderBarBack).performClick();
        top = AppStart.follow(info);

        top.findViewById(R.id.ly4).performClick();
        final Activity list = AppStart.follow(top);
        ListView notices = (ListView) list.findViewById(R.id.listview);
        assertTrue(AppStart.await(() -> notices.getChildCount() > 0));
        String row = "";
        for (int i = 0; i < notices.getChildCount(); i++) {
            String text = ((TextView) notices.getChildAt(i).findViewById(R.id.tvContent)).getText().toString();
            // Keeps the last row whose text begins with the notice id and a bar, for example "4300
            // | …" when the store was empty at the time keepNotice ran.
            row = text.startsWith(id + " | ") ? text : row;
        }
        // The title and the summary must each stand on a line of their own inside the row's text;
        // "Tap to see" is the summary that keepNotice gives every notice.
        assertTrue(row, row.contains("\nServer maintenance tonight\nTap to see\n"));
    }
}
