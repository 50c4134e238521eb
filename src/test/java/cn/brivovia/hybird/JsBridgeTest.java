package cn.brivovia.hybird;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import cn.brivovia.account.AccountFlow;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;
import cn.brivovia.hybird.api.bridge.xhr.XMLHttpRequestDispatcher;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.search.simple.SearchWebPageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jiuyou.lt.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search web page loads its url for the typed word; the page calls the app through
 * the JS bridge: asks who is logged in, and loads data through the app's XHR; the answers come
 * back to the page as script; the page turns the account's coin notice off and reads it back.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    public static WebViewEx find(View v) {
        if (v instanceof WebViewEx) {
            return (WebViewEx) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebViewEx w = find(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /** What the page's script does: JSBridge.prompt(request). */
    static String call(WebView web, String request) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("JSBridge");
        Method prompt = bridge.getClass().getMethod("prompt", String.class);
        prompt.setAccessible(true);
        return (String) prompt.invoke(bridge, request);
    }

    @Test
    public void pageAsksForTheUserAndLoadsThroughTheApp() throws Exception {
        Activity top = AppStart.launch();
        String ucid = AccountFlow.loggedIn(top);
        StubServer.get().store.putFile("news.json", "{\"news\":\"新版本上线\"}".getBytes(StandardCharsets.UTF_8));
        // the search web page loads its page (a local template) with the typed keyword
        Bundle args = new Bundle();
        args.putString("url", "/search/index.html");
        Framework.getInstance().getNavigator().sendMessage(SearchWebPageFragment.class.getName(), args);
        top = AppStart.follow(top);
        ((EditText) top.findViewById(R.id.etSearch)).setText("攻略");
        top.findViewById(R.id.btnSearch).performClick();
        AppStart.follow(top);
        WebViewEx web = find(top.getWindow().getDecorView());
        assertNotNull("web page shown", web);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("file://") && loaded.endsWith("/html/search/index.html?keyword=攻略"));

        call(web, "{\"clz\":\"BrivoViaClient\",\"method\":\"isLogin\",\"args\":{\"callbackId\":\"cb1\"}}");
        AppStart.await(() -> shadowOf(web).getLastEvaluatedJavascript() != null);
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("cb1") && js.contains(ucid));

        call(web, "[{\"clz\":\"XMLHttpRequest\",\"method\":\"open\",\"args\":{\"id\":7,\"method\":\"GET\",\"url\":\""
                + StubServer.get().baseUrl() + "/files/news.json\"}},"
                + "{\"clz\":\"XMLHttpRequest\",\"method\":\"send\",\"args\":{\"id\":7}}]");
        assertTrue("response handed to the page", AppStart.await(() -> {
            String last = shadowOf(web).getLastEvaluatedJavascript();
            return last != null && last.contains("新版本上线");
        }));

        // a form with Chinese text posted through the app's XHR reaches the server as UTF-8
        call(web, "[{\"clz\":\"XMLHttpRequest\",\"method\":\"open\",\"args\":{\"id\":8,\"method\":\"POST\",\"url\":\""
                + StubServer.get().baseUrl() + "/upload\"}},"
                + "{\"clz\":\"XMLHttpRequest\",\"method\":\"send\",\"args\":{\"id\":8,\"data\":\"q=攻略\"}}]");
        assertTrue(AppStart.await(() -> shadowOf(web).getLastEvaluatedJavascript().replace("\\", "").contains("/files/")));
        Matcher file = Pattern.compile("/files/(\\w+)").matcher(shadowOf(web).getLastEvaluatedJavascript().replace("\\", ""));
        assertTrue(file.find());
        assertEquals("q=攻略", new String(StubServer.get().store.file(file.group(1)), StandardCharsets.UTF_8));
        // both answered requests leave the app's XHR table
        Field slots = XMLHttpRequestDispatcher.class.getDeclaredField("REQUESTS");
        slots.setAccessible(true);
        assertTrue("slots freed", AppStart.await(() -> ((Map<?, ?>) slots.get(null)).isEmpty()));

        // the page follows a game and unfollows it, sending no statInfo
        call(web, "{\"clz\":\"BrivoViaClient\",\"method\":\"followGame\",\"args\":{\"callbackId\":\"cb4\",\"gameId\":321}}");
        assertTrue("follow answered", AppStart.await(() -> shadowOf(web).getLastEvaluatedJavascript().contains("cb4")));
        call(web, "{\"clz\":\"BrivoViaClient\",\"method\":\"unfollowGame\",\"args\":{\"callbackId\":\"cb5\",\"gameId\":321}}");
        assertTrue("unfollow answered", AppStart.await(() -> shadowOf(web).getLastEvaluatedJavascript().contains("cb5")));

        // the page turns the coin notice of this account off and reads it back
        call(web, "{\"clz\":\"BrivoViaClient\",\"method\":\"setCoinNotification\",\"args\":{\"callbackId\":\"cb2\",\"coinNotification\":false}}");
        AppStart.await(() -> shadowOf(web).getLastEvaluatedJavascript().contains("cb2"));
        call(web, "{\"clz\":\"BrivoViaClient\",\"method\":\"getCoinNotification\",\"args\":{\"callbackId\":\"cb3\"}}");
        assertTrue(AppStart.await(() -> shadowOf(web).getLastEvaluatedJavascript().contains("cb3")));
        js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js.replace("\\", "").contains("\"coinNotification\":false"));
    }
}
