/*
 * Signs in through SnsLogin before opening the recharge page, finds the page's WebView in its view
 * tree and waits until the WebView's last loaded URL ends with the recharge address.
 */
package cn.brivovia.gamemanager.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.brivovia.gamemanager.home.usercenter.fragment.UPointReChargePage;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;
import cn.brivovia.sns.SnsLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** For a signed-in user the U-point page loads the address the server gives for its type. */
@RunWith(RobolectricTestRunner.class)
public class UPointSignedInTest {

    @Test
    public void signedInUserGetsTheRechargePage() throws Exception {
        Activity top = SnsLogin.logIn(AppStart.launch());
        Bundle args = new Bundle();
        args.putString("upoint_params", "recharge");
        Framework.getInstance().getNavigator().sendMessage(UPointReChargePage.class.getName(), args);
        Activity page = AppStart.follow(top);

        WebView web = find(page.getWindow().getDecorView());
        // String.valueOf turns a null URL, as seen before any load, into the text "null", so the
        // wait keeps polling instead of throwing.
        assertTrue(AppStart.await(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("/files/upoint.html?type=recharge")));
    }

    /**
     * Depth-first search that returns the first WebView it meets, the root itself included, or
     * null when the tree has none.
     */
    private static WebView find(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        // The instanceof test in the loop condition stops the loop at once for a view that is not
        // a ViewGroup.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = find(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }
}
