package cn.brivovia.gamemanager.forum.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.host.AppStart;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** What the forum tests share: a stored login, finding the shown fragment, tapping dialog rows. */
final class ForumTests {
    private ForumTests() {
    }

    /** The account as a past login left it (ucid and session). */
    static void login(int ucid) {
        AccountUtils.setUcid(ucid);
        AccountUtils.setSid("sid" + ucid);
    }

    /** A board of the game (0 for none) with its moderator (0 for none), kept by the stand-in server. */
    static void board(int fid, int gameId, int starUcid, String name) {
        JSONObject board = new JSONObject();
        board.put("fid", fid);
        board.put("gameId", gameId);
        board.put("starUcid", starUcid);
        board.put("forumName", name);
        StubServer.get().store.add("gf.forums", board);
    }

    /** A thread that another user wrote in board fid (through the stand-in server's own API). */
    static int thread(int ucid, int fid, String subject) throws Exception {
        JSONObject data = new JSONObject();
        data.put("fid", fid);
        data.put("subject", subject);
        data.put("message", subject + "的内容");
        return post(ucid, "forum.client.newThread", data).getIntValue("tid");
    }

    /** What another user sends to the stand-in server's API. */
    static JSONObject post(int ucid, String service, JSONObject data) throws Exception {
        return (JSONObject) StubServer.get().callService(service, body(ucid, data));
    }

    /** Opens a thread's posts as the forum message "forum_open_post_detail" does; returns them loaded. */
    static PostsDetailFragment openThread(Activity top, int tid) throws Exception {
        android.os.Bundle args = new android.os.Bundle();
        args.putIntArray("open_thread_params", new int[] {tid, 0});
        args.putBoolean("new_window", true);
        cn.brivovia.genericframework.basic.Framework.getInstance().getNavigator().sendMessage("forum_open_post_detail", args);
        PostsDetailFragment posts = show(top, PostsDetailFragment.class);
        if (!AppStart.await(() -> posts.threadInfo != null)) {
            throw new AssertionError("thread " + tid + " not loaded");
        }
        return posts;
    }

    /** A reply that another user wrote. */
    static void reply(int ucid, int tid, String message) throws Exception {
        JSONObject data = new JSONObject();
        data.put("tid", tid);
        data.put("message", message);
        post(ucid, "forum.client.newReply", data);
    }

    private static JSONObject body(int ucid, JSONObject data) {
        JSONObject client = new JSONObject();
        client.put("ucid", ucid);
        JSONObject body = new JSONObject();
        body.put("client", client);
        body.put("data", data);
        return body;
    }

    /** Follows the activities the app starts until one shows a fragment of the class; returns it. */
    static <T extends Fragment> T show(Activity top, Class<T> cls) throws Exception {
        for (int i = 0; i < 100; i++) {
            top = AppStart.follow(top);
            for (Fragment f : ((FragmentActivity) top).getSupportFragmentManager().getFragments()) {
                if (cls.isInstance(f) && f.isResumed() && f.getView() != null) {
                    return cls.cast(f);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError(cls.getSimpleName() + " not shown in " + top);
    }

    /** Taps the add-picture button, the album row of its menu, and answers the album with a new PNG. */
    static void pickPicture(Fragment page, int button) throws Exception {
        Activity top = page.getActivity();
        org.robolectric.shadows.ShadowStatFs.registerStats(top.getFilesDir(), 1 << 20, 1 << 19, 1 << 19);
        top.findViewById(button).performClick();
        clickItem(org.robolectric.shadows.ShadowDialog.getLatestDialog(), 1);
        Intent[] pick = new Intent[1];
        AppStart.await(() -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
            pick[0] = next != null && Intent.ACTION_PICK.equals(next.intent.getAction()) ? next.intent : null;
            return pick[0] != null;
        });
        File png = new File(top.getCacheDir(), "pick" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(top).receiveResult(pick[0], Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    /** Taps row i of the first list in a dialog. */
    static void clickItem(Dialog dialog, int i) {
        ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
    }

    static <V extends View> V find(View root, Class<V> cls) {
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), cls);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
