package cn.brivovia.share;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;

import cn.brivovia.account.AccountFlow;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;
import cn.brivovia.share.controller.NGShareParam;
import cn.brivovia.share.core.ShareParameter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing through the Weibo app: the first share signs in through the Weibo app, then
 * hands the post to it; later a game asks to share to Weibo (pulled up through the app, the
 * SharePullUpController): the post goes straight to the Weibo app and, when the Weibo app answers
 * that it was sent (or that it failed), the game hears the result.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiboAppShareTest {

    /** What the Weibo app answers to the app's activity after a post: 0 sent, 1 cancelled, 2 failed. */
    static void weiboAnswers(int code) {
        Activity top = Framework.getInstance().getNavigator().getCurrentActivity();
        new Instrumentation().callActivityOnNewIntent(top, new Intent("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY")
                .putExtra("_weibo_resp_errcode", code));
    }

    /** The game's answer broadcast with the code, if any. */
    static Intent gameHears(int code) {
        Intent answer = null;
        for (Intent i : shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("cn.brivovia.gamemanager.share.result".equals(i.getAction()) && i.getIntExtra("shareResult", 0) == code) {
                answer = i;
            }
        }
        return answer;
    }

    @Test
    public void signInThroughWeiboThenGameShareIsAnswered() throws Exception {
        Activity page = ShareDialogTest.gameDetail();
        WechatQqShareTest.install(page, "com.sina.weibo");
        ShareDialogTest.pick(ShareDialogTest.share(page), "新浪微博");
        ShadowActivity.IntentForResult signIn = shadowOf(page).getNextStartedActivityForResult();
        assertEquals("com.sina.weibo", signIn.intent.getComponent().getPackageName());
        shadowOf(page).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra("access_token", "tok7").putExtra("expires_in", "3600"));
        assertTrue(AppStart.await(() -> AccountFlow.toast("授权成功")));
        Intent post = WechatQqShareTest.sentTo(page, "com.sina.weibo");
        assertTrue(post.getStringExtra(Intent.EXTRA_TEXT), post.getStringExtra(Intent.EXTRA_TEXT).startsWith("Star Farm"));
        weiboAnswers(0);

        // a game asks to share to Weibo: signed in already, the post goes to the Weibo app
        page.getApplication().sendBroadcast(ShareIntentTest.shareIntent("sina"));
        Intent second = WechatQqShareTest.sentTo(page, "com.sina.weibo");
        assertTrue(second.getStringExtra(Intent.EXTRA_TEXT), second.getStringExtra(Intent.EXTRA_TEXT).contains("我在玩星际远征"));
        weiboAnswers(1);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(null, gameHears(3));
        weiboAnswers(0);
        assertTrue(AppStart.await(() -> gameHears(3) != null));
        assertEquals(77, gameHears(3).getIntExtra("gameId", 0));

        // the next post fails in the Weibo app: the game hears that
        page.getApplication().sendBroadcast(ShareIntentTest.shareIntent("sina"));
        WechatQqShareTest.sentTo(page, "com.sina.weibo");
        weiboAnswers(2);
        assertTrue(AppStart.await(() -> gameHears(4) != null));

        // a share without a title and with a long ad line still goes to the Weibo app
        NGShareParam noTitle = new NGShareParam();
        noTitle.content = "一起来玩";
        noTitle.shareUrl = "http://127.0.0.1:8080/game/share.html?gameId=5";
        noTitle.adWord = new String(new char[150]).replace('\0', '广');
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_data", noTitle);
        Dialog before = ShadowDialog.getLatestDialog();
        Framework.getInstance().getNavigator().sendMessage("ng_message_id_share", bundle);
        AppStart.await(() -> ShadowDialog.getLatestDialog() != before);
        ShareDialogTest.pick(ShadowDialog.getLatestDialog(), "新浪微博");
        Intent third = WechatQqShareTest.sentTo(page, "com.sina.weibo");
        assertTrue(third != null && third.getStringExtra(Intent.EXTRA_TEXT).contains(noTitle.adWord));

        // a parameter carrying the share picture still passes through a parcel, picture and all
        ShareParameter withPic = new ShareParameter();
        withPic.setSharePic(android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888));
        android.os.Parcel parcel = android.os.Parcel.obtain();
        parcel.writeParcelable(withPic, 0);
        parcel.setDataPosition(0);
        assertEquals(4, ((ShareParameter) parcel.readParcelable(ShareParameter.class.getClassLoader())).getSharePic().getWidth());

        // Tencent Weibo with its app installed signs in through that app, which is not to be had here
        WechatQqShareTest.install(page, "com.tencent.WBlog");
        ShareChannelFactory.createChannel(page, new ShareParameter(), "qqweibo", ShareChannel.ShareMode.SINGLE).share(null);
        assertTrue(AppStart.await(() -> AccountFlow.toast("授权失败")));
    }
}
