package cn.brivovia.gamemanager.download;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import cn.brivovia.gamemanager.download.model.DownloadRecordDao;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.pullup.Notices;
import cn.brivovia.host.AppStart;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.storage.db.InstanceCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Method;
import java.time.Duration;

import jiuyou.lt.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A notice of a game article opens the article page (SpecialDownloadPage, through the
 * pull-up of the notification's tap); its download bar offers the game that the page names and
 * downloads it.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialDownloadPageTest {

    @Test
    public void articleNoticeOpensTheArticleWhichDownloadsItsGame() throws Exception {
        Notices.keepNotice(3, "Sky Racer season two", "/article/detail.html?pagetype=game_article&gameId=2");
        Activity top = AppStart.launch();
        ConnectivityManager cm = (ConnectivityManager) top.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        final Activity page = Notices.tapNotice(top, "Sky Racer season two");
        ViewGroup button = (ViewGroup) page.findViewById(R.id.btnSpecialDownload);
        assertNotNull("article page", button);
        TextView label = null;
        for (int i = 0; i < button.getChildCount(); i++) {
            label = button.getChildAt(i) instanceof TextView ? (TextView) button.getChildAt(i) : label;
        }
        final TextView text = label;

        // the article's script names its game (as the server keeps it) for the download bar
        JSONObject game = null;
        for (JSONObject g : StubServer.get().store.list("game.basic.Info")) {
            game = g.getJSONObject("base").getIntValue("gameId") == 2 ? g : game;
        }
        Object bridge = shadowOf(web(page.getWindow().getDecorView())).getJavascriptInterface("JSBridge");
        Method prompt = bridge.getClass().getMethod("prompt", String.class);
        prompt.setAccessible(true);
        prompt.invoke(bridge, "{\"clz\":\"BrivoViaClient\",\"method\":\"setDownloadObject\",\"args\":{\"gameInfo\":" + game + "}}");
        assertTrue("download bar", AppStart.await(() -> text.getText().toString().startsWith("下载游戏")));
        assertEquals(View.VISIBLE, page.findViewById(R.id.toolbar).getVisibility());

        button.performClick();
        // under the host a relayout's vsync moves the clock one frame (15 ms by default), past the
        // 10 ms frame of the button's progress animation, which then never lets the looper rest
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(5));
        AppStart.follow(page);
        assertTrue("downloaded", AppStart.await(() -> {
            DownloadRecord r = InstanceCache.getOrCreate(DownloadRecordDao.class).getRecord(2, "com.example.game2");
            return r != null && r.downloadState == 3;
        }));
    }

    private static WebViewEx web(View v) {
        if (v instanceof WebViewEx) {
            return (WebViewEx) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebViewEx w = web(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }
}
