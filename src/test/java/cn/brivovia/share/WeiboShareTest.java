package cn.brivovia.share;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;

import cn.brivovia.account.AccountFlow;
import cn.brivovia.host.AppStart;
import cn.brivovia.hybird.JsBridgeTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing to Weibo without the Weibo app: the share dialog's Weibo channel asks for
 * sign-in in the OAuth dialog (a refusal brings the share dialog back); when the sign-in page
 * comes back with a token the post goes to the Weibo API (the stand-in server) in the background
 * and the app tells the user it was shared; a token that the user took back on Weibo is refused
 * and the app asks to sign in again.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiboShareTest {

    @Test
    public void weiboSignInThenPostInTheBackground() throws Exception {
        Activity screen = ShareDialogTest.gameDetail();
        ShareDialog share = ShareDialogTest.share(screen);
        ShareDialogTest.pick(share, "新浪微博");
        AppStart.await(() -> ShadowDialog.getLatestDialog() instanceof OAuthDialog);
        // the user refuses on the sign-in page: the dialog closes and the share dialog is back
        Dialog refused = ShadowDialog.getLatestDialog();
        WebView first = JsBridgeTest.find(refused.getWindow().getDecorView());
        shadowOf(first).getWebViewClient().onPageStarted(first,
                "https://api.weibo.com/oauth2/default.html?error=access_denied&error_code=21330", null);
        assertTrue(AppStart.await(() -> AccountFlow.toast("授权失败")));
        assertTrue(!refused.isShowing() && ShadowDialog.getLatestDialog() instanceof ShareDialog);

        ShareDialogTest.pick(ShadowDialog.getLatestDialog(), "新浪微博");
        AppStart.await(() -> ShadowDialog.getLatestDialog() instanceof OAuthDialog && ShadowDialog.getLatestDialog() != refused);
        Dialog oauth = ShadowDialog.getLatestDialog();
        WebView page = JsBridgeTest.find(oauth.getWindow().getDecorView());
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://open.weibo.cn/oauth2/authorize?client_id=3000000000"));
        assertTrue(!page.getSettings().getSavePassword());

        // the sign-in page sends the browser to the redirect address with the token
        shadowOf(page).getWebViewClient().onPageStarted(page,
                "https://api.weibo.com/oauth2/default.html#access_token=tok42&expires_in=3600", null);
        StubServer s = StubServer.get();
        assertTrue(AppStart.await(() -> !s.store.list("weibo.statuses.Status").isEmpty()));
        JSONObject post = s.store.list("weibo.statuses.Status").get(0);
        assertEquals("tok42", post.getString("access_token"));
        assertTrue(post.getString("status"), post.getString("status").startsWith("Star Farm") && post.getString("status").contains("/s/"));
        assertTrue(AppStart.await(() -> AccountFlow.toast("分享成功")));
        assertTrue(!oauth.isShowing());

        // the user takes the app's access back on Weibo: the next post is refused, the app asks to sign in again
        s.store.add("weibo.oauth.Revoked", JSONObject.parseObject("{\"access_token\":\"tok42\"}"));
        ShareDialogTest.pick(ShareDialogTest.share(screen), "新浪微博");
        assertTrue(AppStart.await(() -> ShadowDialog.getLatestDialog() instanceof OAuthDialog && ShadowDialog.getLatestDialog() != oauth));
        assertTrue(AppStart.await(() -> AccountFlow.toast("expired_token,重新授权")));
        assertEquals(1, s.store.list("weibo.statuses.Status").size());
    }
}
