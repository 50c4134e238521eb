/*
 * Runs a feed flow as a logged-in user against the server store. A topic authored by the current
 * ucid is put straight into the store, and the main list is opened by message, where the topic's
 * row is liked. Tapping the row opens the detail, where a long press copies the text and a comment
 * is sent. The detail's menu then deletes the topic after a confirm dialog. Each step checks the
 * store's Like, Comment and Topic records as well as the screen, and the activity returned by
 * AppStart.follow after each navigation is the one the next steps inspect.
 */
package cn.brivovia.sns.feed;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.account.AccountManager;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;
import cn.brivovia.sns.Screens;
import cn.brivovia.sns.SnsLogin;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Like a feed in the list, comment on it in its detail, delete it from the detail's menu.
 * Back on the list, the deleted feed is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedActionsTest {

    @Test
    public void likeCommentAndDeleteMyTopic() throws Exception {
        Activity top = SnsLogin.logIn(AppStart.launch());
        JSONObject author = new JSONObject();
        // The author carries the logged-in ucid, making the seeded topic the current user's own.
        author.put("ucid", AccountManager.getUcid());
        author.put("name", "me");
        JSONObject topic = new JSONObject();
        topic.put("text", "seeded topic");
        topic.put("publishType", 1);
        topic.put("type", 1);
        topic.put("author", author);
        // store.add returns the stored record with its assigned id, which is later compared as a
        // string with the comment's topicId.
        Object id = StubServer.get().store.add("sns.topic.Topic", topic).get("id");

        Framework.getInstance().getNavigator().sendMessage("sns_feed_enter_main_list_fragment", new Bundle());
        final Activity list = AppStart.follow(top);
        assertTrue(AppStart.await(() -> Screens.withText(list.findViewById(R.id.list_view), "seeded topic") != null));
        View item = Screens.withText(list.findViewById(R.id.list_view), "seeded topic");
        // Climbs from the text view until a view whose subtree holds the like button, which is the
        // row as a whole.
        while (item.findViewById(R.id.ll_like) == null) {
            item = (View) item.getParent();
        }
        // the item tells when it was posted
        String when = ((TextView) item.findViewById(R.id.tv_topic_base_info_type_label)).getText().toString();
        // A non-empty label without "null" shows the post time came from a real value.
        assertTrue(when, when.length() > 0 && !when.contains("null"));
        item.findViewById(R.id.ll_like).performClick();
        assertTrue(AppStart.await(() -> StubServer.get().store.list("sns.topic.Like").size() == 1));

        // tapRow builds rows through the adapter, so the tap works even if the list was never laid
        // out.
        Screens.tapRow((ListView) list.findViewById(R.id.list_view), "seeded topic");
        final Activity detail = AppStart.follow(list);
        // The comment input turning enabled is taken as the sign that the detail has loaded.
        assertTrue(AppStart.await(() -> detail.findViewById(R.id.et_comment_input).isEnabled()));
        // a long press on the topic's text copies it
        detail.findViewById(R.id.tv_topic_text).performLongClick();
        // String.valueOf turns a missing clip into "null", so the equality fails instead of
        // throwing.
        assertEquals("seeded topic", String.valueOf(((ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE)).getText()));
        ((EditText) detail.findViewById(R.id.et_comment_input)).setText("nice");
        detail.findViewById(R.id.btn_comment_send).performClick();
        assertTrue(AppStart.await(() -> !StubServer.get().store.list("sns.topic.Comment").isEmpty()));
        assertEquals(String.valueOf(id), StubServer.get().store.latest("sns.topic.Comment").getString("topicId"));
        assertTrue(AppStart.await(() -> Screens.withText(detail.getWindow().getDecorView(), "nice") != null));

        detail.findViewById(R.id.btn_more).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(Screens.tapRow((ListView) menu.findViewById(R.id.menu_listview), detail.getString(R.string.delete)));
        // The confirm dialog's button carries the same delete text as the menu row.
        Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), detail.getString(R.string.delete)).performClick();
        // Deleting the topic must also remove its comment from the store.
        assertTrue(AppStart.await(() -> StubServer.get().store.list("sns.topic.Topic").isEmpty()
                && StubServer.get().store.list("sns.topic.Comment").isEmpty()));
        // the detail closes and the list, loaded again, no longer shows the topic
        AppStart.follow(detail);
        // The visible texts of the list serve as the failure message.
        assertTrue(Screens.texts(list.findViewById(R.id.list_view)),
                AppStart.await(() -> Screens.withText(list.findViewById(R.id.list_view), "seeded topic") == null));
    }
}
