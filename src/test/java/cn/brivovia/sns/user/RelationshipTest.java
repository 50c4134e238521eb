/*
 * Logs in and registers a second user, who follows the current one through the stub server. It
 * then checks the current user's follow and fans lists, follows that user back and unfollows,
 * reading the follow list after each step. list wraps a result message and returns its "list"
 * array; send posts a targetUcid and confirms a dialog if one is left showing.
 */
package cn.brivovia.sns.user;

import android.app.Dialog;
import android.os.Bundle;

import cn.brivovia.account.AccountManager;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.host.AppStart;
import cn.brivovia.sns.Screens;
import cn.brivovia.sns.SnsLogin;
import cn.brivovia.sns.SnsServer;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Follow and unfollow a user; my follow and fans lists (RelationshipController) follow suit. */
@RunWith(RobolectricTestRunner.class)
public class RelationshipTest {

    /** The list that the controller answers to the message, once it has answered. */
    static ArrayList<?> list(String message) throws Exception {
        // Array holder so the listener can hand its Bundle out of the anonymous class.
        final Bundle[] answer = new Bundle[1];
        Framework.getInstance().getNavigator().sendMessageForResult(message, new Bundle(), new IResultListener() {
            @Override
            public void onResult(Bundle result) {
                answer[0] = result;
            }
        });
        assertTrue(AppStart.await(() -> answer[0] != null));
        // getParcelableArrayList gives null when the answer has no "list" entry; the callers'
        // size() would then throw.
        return answer[0].getParcelableArrayList("list");
    }

    /** Sends the message about the target; a confirm dialog that it opens is confirmed. */
    static void send(String message, long target) throws Exception {
        final boolean[] done = new boolean[1];
        Bundle args = new Bundle();
        args.putLong("targetUcid", target);
        Framework.getInstance().getNavigator().sendMessageForResult(message, args, new IResultListener() {
            @Override
            public void onResult(Bundle result) {
                done[0] = true;
            }
        });
        // The condition is already true, so this wait cannot fail, and its result is ignored
        // before the dialog check.
        AppStart.await(() -> true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A message that has already answered needs no click. isShowing skips a stale dialog that
        // getLatestDialog may still return from earlier.
        if (!done[0] && dialog != null && dialog.isShowing()) {
            // Clicks the view showing the txt_follow_cancel_user text inside the dialog's window.
            Screens.withText(dialog.getWindow().getDecorView(),
                    dialog.getContext().getString(R.string.txt_follow_cancel_user)).performClick();
        }
        assertTrue(AppStart.await(() -> done[0]));
    }

    @Test
    public void followListsFollowSuit() throws Exception {
        SnsLogin.logIn(AppStart.launch());
        // register returns the new user's ucid, which is the target of the follow and cancel
        // messages below.
        int other = SnsLogin.register();
        JSONObject me = new JSONObject();
        me.put("targetUcid", AccountManager.getUcid());
        // The other user follows me directly on the server, so my fans list should hold 1 and my
        // follow list 0.
        SnsServer.as(other, "relation.follow.add", me);

        assertEquals(0, list("sns_relationship_follow_list").size());
        assertEquals(1, list("sns_relationship_fans_list").size());
        // Following back moves my follow list from 0 to 1, and cancelling returns it to 0.
        send("sns_relationship_follow_user_add", other);
        assertEquals(1, list("sns_relationship_follow_list").size());
        send("sns_relationship_follow_user_cancel", other);
        assertEquals(0, list("sns_relationship_follow_list").size());
    }
}
