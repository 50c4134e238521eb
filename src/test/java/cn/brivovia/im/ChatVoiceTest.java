/*
 * Plays a voice message received from Bob and checks that the play button's state follows
 * playback. Every media source is given a 3-second length, so moving the main looper past that
 * time ends playback.
 */
package cn.brivovia.im;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;
import cn.brivovia.im.biz.common.voice.ui.VoicePlayButton;

import jiuyou.lt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.StubServer;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A received voice message shows its length, is fetched and played on a click, and stops when it ends. */
@RunWith(RobolectricTestRunner.class)
public class ChatVoiceTest {

    @Test
    public void playReceivedVoice() throws Exception {
        // A fixed 3000 ms length puts playback completion at 3 s of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Activity top = AppStart.launch();
        long me = ImSession.login("alice");
        try (ImPeer bob = new ImPeer(100999)) {
            JSONObject voice = new JSONObject();
            // The stored file is only an AMR header; its content does not matter because the media
            // length comes from the provider above.
            voice.put("url", "http://127.0.0.1:8080/files/" + StubServer.get().store.putFile("#!AMR\n".getBytes("UTF-8")));
            voice.put("length", 3);
            bob.send(2, me, 2, voice.toJSONString());
            Bundle args = new Bundle();
            args.putInt("biz_type", 2);
            args.putLong("target_id", bob.uid);
            Framework.getInstance().getNavigator().sendMessage("im_chat_enter_chat", args);
            top = AppStart.follow(top);
            // The list row shows the voice length from the message, in seconds followed by a prime
            // mark.
            assertTrue(ImSession.shows(top, "3'"));

            VoicePlayButton play = top.findViewById(R.id.voice_control);
            play.performClick();
            assertTrue(AppStart.await(() -> play.playing));
            // Four seconds is past the 3000 ms length, so completion fires and playing clears.
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            assertFalse(play.playing);
        }
    }
}
