/*
 * Drives the change-password path from start to end under Robolectric. After a real login through
 * AccountFlow, the test opens settings, taps the change-password entry and uses the shadowed
 * WebView to capture the URL and body the app posts. It then replays that post over HTTP to the
 * local stub server and scrapes the hidden form fields from the returned page. Finally it submits
 * the form twice, first with a wrong old password and then with the right one. The shadow's static
 * fields are the only link between the app's WebView and the test.
 */
package cn.brivovia.account;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import cn.brivovia.gamemanager.settings.genericsetting.SettingsFragment;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;
import cn.brivovia.hybird.JsBridgeTest;
import cn.brivovia.library.component.dynamicconfig.DynamicConfigCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The password is changed from the settings: the page (its address from the dynamic
 * config) is posted the client info with the session's service ticket; the account server's form
 * there changes the password only with the right old one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChangePasswordTest.PostingWebView.class)
public class ChangePasswordTest {

    /** The web core under the test: keeps what a page is posted (Robolectric's keeps loads only). */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * These are static so the test can read them after the app's own WebView instance has
         * posted; they keep only the last post.
         */
        static String url;
        static byte[] data;

        @Implementation
        protected void postUrl(String postUrl, byte[] postData) {
            url = postUrl;
            data = postData;
        }
    }

    /** What the browser does with a page: POSTs the form body to it; the status and the body. */
    static String[] post(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the 302 and its Location header from a successful submit
        // stay visible to the caller.
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Only a 200 body is read. For any other status the returned body is empty, and the first
        // element carries just the status code and the Location header.
        InputStream in = c.getResponseCode() == 200 ? c.getInputStream() : null;
        for (int n; in != null && (n = in.read()) >= 0; ) {
            out.write(n);
        }
        return new String[]{c.getResponseCode() + " " + c.getHeaderField("Location"), out.toString("UTF-8")};
    }

    static String field(String html, String name) {
        // Matches only the exact name-then-value attribute order; a page that writes the
        // attributes otherwise yields null.
        Matcher m = Pattern.compile("name=\"" + name + "\" value=\"([^\"]*)\"").matcher(html);
        return m.find() ? m.group(1) : null;
    }

    @Test
    public void passwordChangedOnTheAccountPage() throws Exception {
        Activity top = AppStart.launch();
        String ucid = AccountFlow.loggedIn(top);
        // The settings entry needs the change-password address from dynamic config, so the test
        // waits for it before opening settings.
        AppStart.await(() -> DynamicConfigCenter.getInstance().getString("account_ucid_change_password_url") != null);
        Framework.getInstance().getNavigator().sendMessage(SettingsFragment.class.getName(), new Bundle());
        top = AppStart.follow(top);
        top.findViewById(R.id.tv_change_password).performClick();
        top = AppStart.follow(top);
        assertTrue(JsBridgeTest.find(top.getWindow().getDecorView()) != null);
        assertTrue(PostingWebView.url, PostingWebView.url.startsWith("http://127.0.0.1:8080/account/password/change.html?redirect="
                + "http%3A%2F%2F127.0.0.1%3A8080%2Faccount%2Fpassword%2Fdone.html"));
        String sent = new String(PostingWebView.data, StandardCharsets.UTF_8);
        assertTrue(sent, sent.startsWith("st=st") && sent.contains("&client_info="));

        // The page showing the ucid shows that the posted body was tied to the logged-in account.
        String page = post(PostingWebView.url, sent)[1];
        assertTrue(page, page.contains(ucid));
        // The page's own st and redirect values are reused, so both submissions below carry the
        // same session.
        String form = "st=" + field(page, "st") + "&redirect=" + field(page, "redirect");
        String[] wrong = post("http://127.0.0.1:8080/account/password/submit", form + "&oldPassword=nothis99&newPassword=fresh456");
        assertTrue(wrong[1], wrong[0].startsWith("200") && wrong[1].contains("原密码错误"));
        String[] done = post("http://127.0.0.1:8080/account/password/submit", form + "&oldPassword=secret123&newPassword=fresh456");
        assertEquals("302 http://127.0.0.1:8080/account/password/done.html", done[0]);
    }
}
