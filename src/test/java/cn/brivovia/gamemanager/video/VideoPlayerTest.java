/*
 * Checks that opening a video page leads to VideoActivity playing the server's video. The test
 * marks the active network as connected Wi-Fi and stores a video record for the page url with one
 * 60 s mp4 fragment. It also registers that url with ShadowMediaPlayer. After
 * PageRouter.openVideo, it follows to the player and waits for the header title and for
 * VideoView's private mUri to equal the fragment url. It then fires the view's prepared listener
 * with a prepared MediaPlayer. It expects the total time to read 01:00 and the view to be in the
 * START state.
 */
package cn.brivovia.gamemanager.video;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.media.MediaPlayer;
import android.widget.VideoView;

import cn.brivovia.host.AppStart;
import cn.brivovia.library.util.PageRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import jiuyou.lt.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A video link opens the full-screen player, which plays the video through the player
 * stand-in (Android's MediaPlayer underneath) on Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    @Test
    public void videoLinkOpensThePlayerAndPlays() throws Exception {
        Activity top = AppStart.launch();
        ConnectivityManager cm = (ConnectivityManager) top.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is set before the page is opened, so any network check the player makes
        // already sees connected Wi-Fi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        StubServer server = StubServer.get();
        String page = server.baseUrl() + "/article/trailer.html";
        String url = server.baseUrl() + "/files/trailer.mp4";
        // the server knows the video of the page; the device can play it (60 s long)
        server.store.add("article.video.Info", com.alibaba.fastjson.JSONObject.parseObject("{\"pageUrl\":\"" + page
                + "\",\"title\":\"Trailer\",\"videoList\":[{\"format\":\"mp4\",\"resolution\":\"normal\","
                + "\"duration\":60000,\"fragment\":[{\"url\":\"" + url + "\",\"duration\":60000}]}]}"));
        // Registering media info for this data source lets setDataSource and prepare below succeed
        // for the url. MediaInfo(60_000, 0) gives a 60000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60_000, 0));

        PageRouter.openVideo(page);
        top = AppStart.follow(top);
        assertTrue(top instanceof VideoActivity);
        VideoActivity player = (VideoActivity) top;
        VideoView view = player.videoView.getVideoView();
        assertTrue(AppStart.await(() -> "Trailer".equals(((android.widget.TextView) player.findViewById(R.id.header_title_tv)).getText().toString())));
        // mUri is private in VideoView, so it is read by reflection to see which uri the player
        // handed to the view.
        java.lang.reflect.Field uri = android.widget.VideoView.class.getDeclaredField("mUri");
        uri.setAccessible(true);
        assertTrue("video handed to the player", AppStart.await(() -> String.valueOf(uri.get(view)).equals(url)));

        // the media system reports the video ready: the player shows its length and plays
        MediaPlayer mp = new MediaPlayer();
        mp.setDataSource(url);
        mp.prepare();
        shadowOf(view).getOnPreparedListener().onPrepared(mp);
        AppStart.await(() -> true);
        // The 60000 ms duration formats as minutes and seconds: 60 s is 01:00.
        assertEquals("01:00", player.controllerView.totalTimeView.getText().toString());
        assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
    }
}
