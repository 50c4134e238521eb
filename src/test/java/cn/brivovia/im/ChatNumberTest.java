/*
 * The peer creates the group "Dragons" and sends alice a text holding the group number. The test
 * opens the chat, finds where the number sits in the message's text and taps its middle with
 * synthesized touch events. The resulting menu must be the only showing dialog and list three
 * entries. Choosing the first entry puts the number on the clipboard. A second tap followed by the
 * third entry must open a screen that shows the group name and the join string.
 */
package cn.brivovia.im;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.widget.TextView;

import cn.brivovia.host.AppStart;

import jiuyou.lt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A group's number tapped in a message opens a menu that copies it or opens the group's page. */
@RunWith(RobolectricTestRunner.class)
public class ChatNumberTest {

    @Test
    public void tappedNumberOpensGroup() throws Exception {
        Activity top = AppStart.launch();
        long me = ImSession.login("alice");
        try (ImPeer bob = new ImPeer(100999)) {
            String number = String.valueOf(bob.createGroup("Dragons"));
            bob.sendText(2, me, "来加我们群 " + number);
            ImSession.settle();
            Activity chat = ImSession.openChat(top, bob.uid);
            assertTrue(AppStart.await(() -> ImSession.shows(chat, "来加我们群 " + number)));
            TextView text = chat.findViewById(R.id.lv_messages).findViewById(R.id.tv_content);
            // The prefix "来加我们群 " has no digits, so indexOf finds the number itself; the tap
            // covers the range from at to at plus its length.
            int at = text.getText().toString().indexOf(number);

            AlertDialog menu = tap(text, at, at + number.length());
            // Exactly one showing dialog means the tap raised the menu alone, with no other dialog
            // left open.
            assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
            assertEquals(3, menu.getListView().getAdapter().getCount());
            assertEquals("复制", menu.getListView().getAdapter().getItem(0).toString());
            assertEquals("搜索", menu.getListView().getAdapter().getItem(1).toString());
            assertEquals("查看群资料", menu.getListView().getAdapter().getItem(2).toString());
            // Passing a null view with position 0 selects the first entry, "复制", without touching
            // a row view.
            menu.getListView().performItemClick(null, 0, 0);
            ClipboardManager cm = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals(number, cm.getPrimaryClip().getItemAt(0).getText().toString());

            // A fresh tap gives a new menu for choosing the third entry, "查看群资料".
            menu = tap(text, at, at + number.length());
            menu.getListView().performItemClick(null, 2, 2);
            // follow builds the activity that the third entry started, which is where the group
            // name is expected.
            Activity info = AppStart.follow(chat);
            assertTrue(AppStart.await(() -> ImSession.shows(info, "Dragons")));
            assertTrue(ImSession.shows(info, info.getString(R.string.group_join)));
        }
    }

    /** Touches the text view amid the text from start to end (on one line) as a finger would; returns the dialog shown then. */
    private static AlertDialog tap(TextView view, int start, int end) throws Exception {
        // The earlier latest dialog is kept so the check at the end proves that this tap showed a
        // new dialog rather than matching an old one.
        Dialog before = ShadowDialog.getLatestDialog();
        Layout layout = view.getLayout();
        int line = layout.getLineForOffset(start);
        // x is midway between the horizontal positions of start and end, plus the left padding;
        // for example, with start at 60 px, end at 140 px and 10 px padding, x = 10 + 100 = 110.
        // This holds only when both offsets are on one line.
        float x = view.getTotalPaddingLeft() + (layout.getPrimaryHorizontal(start) + layout.getPrimaryHorizontal(end)) / 2;
        // y is the vertical middle of start's line, plus the top padding; 2f keeps the fraction,
        // so a line from 0 to 45 gives 22.5 rather than 22.
        float y = view.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        long now = SystemClock.uptimeMillis();
        // DOWN and then UP 50 ms later at the same point, well under Android's default long-press
        // timeout, so the view sees a plain tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ImSession.settle();
        assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
