/*
 * Records about two seconds of synthetic microphone audio through the chat's voice button and
 * checks what Bob receives. The recorder's source is replaced by a generated tone, and the media
 * player is told a file's length by reading the AMR frames of the file it is handed. The test then
 * holds the record button down and lets it go. It checks that the message's stated length in
 * seconds fits the hold time and matches the length of the uploaded file. amrMillis does the frame
 * counting both for the player hook and for the final check.
 */
package cn.brivovia.im;

import android.Manifest;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import cn.brivovia.host.AppStart;

import jiuyou.lt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Holding the record button records the microphone into an AMR file, and releasing sends it as a voice message. */
@RunWith(RobolectricTestRunner.class)
public class ChatVoiceRecordTest {

    @Test
    public void recordAndSendVoice() throws Exception {
        // The microphone: a 440 Hz tone at 8000 Hz, delivered at its real pace.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // Running count of samples produced across reads, so the sine wave stays continuous
            // from one buffer to the next.
            long sample;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Writes 16-bit samples two bytes at a time; if size is odd, the last byte is left
                // as it was.
                for (int i = 0; i + 1 < size; i += 2, sample++) {
                    // An amplitude of 8000 out of 32767 keeps the tone well below clipping.
                    short v = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / 8000));
                    // The low byte goes first, so the samples are little-endian PCM.
                    data[offset + i] = (byte) v;
                    data[offset + i + 1] = (byte) (v >> 8);
                }
                try {
                    // 8000 samples a second at 2 bytes each is 16 bytes a millisecond, so a
                    // 3200-byte read sleeps 200 ms, the time that much audio takes.
                    Thread.sleep(size / 16);
                } catch (InterruptedException e) {
                    // An interrupted read reports no bytes.
                    return 0;
                }
                return size;
            }
        });
        // The device's decoder: an AMR file lasts 20 ms a frame.
        int[] opened = {-1};
        // Runs when the player is given a file descriptor: it reads the file's bytes and keeps
        // their AMR length in opened[0], with -1 when reading or parsing fails.
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            try {
                opened[0] = amrMillis(new FileInputStream(fd).readAllBytes()); // not closed: the player owns fd
            } catch (Exception e) {
                opened[0] = -1;
            }
            // The returned string serves as the data source's key and is built from the
            // descriptor's hash.
            return "fd" + fd.hashCode();
        });
        // Every source gets the length of the file last opened; a failed parse gives no media info
        // at all.
        ShadowMediaPlayer.setMediaInfoProvider(source -> opened[0] < 0 ? null : new ShadowMediaPlayer.MediaInfo(opened[0], 0));
        // Without this grant the recorder would be refused the microphone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        Activity top = AppStart.launch();
        ImSession.login("alice");
        try (ImPeer bob = new ImPeer(100999)) {
            top = ImSession.openChat(top, bob.uid);

            // Switching to voice input is what makes the record button visible.
            top.findViewById(R.id.iv_voice).performClick();
            View record = top.findViewById(R.id.btn_record);
            assertEquals(View.VISIBLE, record.getVisibility());
            // A press at (1,1) starts recording; the release dispatched later on the same view
            // ends it.
            record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            long down = System.currentTimeMillis();
            ImSession.settle();
            // A real two-second wait, because the shadow recorder delivers audio at wall-clock
            // pace through its sleeping reads.
            Thread.sleep(2000);
            ImSession.settle();
            record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
            long held = System.currentTimeMillis() - down;

            JSONObject msg = bob.next("msg");
            assertNotNull(msg);
            assertEquals(2, msg.getJSONObject("msg").getIntValue("contentType"));
            JSONObject voice = JSONObject.parseObject(msg.getJSONObject("msg").getString("content"));
            int length = voice.getIntValue("length");
            // The length is in whole seconds and may not exceed the hold plus 500 ms; with held =
            // 2130, a length of 2 passes (2000 ≤ 2630) but 3 fails.
            assertTrue("length " + length + " held " + held, length >= 1 && length * 1000 <= held + 500);
            try (InputStream in = new URL(voice.getString("url")).openStream()) {
                // 100 frames give 2000 ms, which rounds to 2 s and must equal the stated length.
                assertEquals(length, Math.round(amrMillis(in.readAllBytes()) / 1000f));
            }
        }
    }

    /** The length of an AMR-NB file: 20 ms a frame, each as long as its header byte's mode says; -1 if malformed. */
    private static int amrMillis(byte[] file) {
        // Frame size in bytes for each mode 0–7, counting the header byte.
        int[] sizes = {13, 14, 16, 18, 20, 21, 27, 32};
        // Every AMR-NB file must begin with the six-byte magic text.
        if (file.length < 6 || !new String(file, 0, 6).equals("#!AMR\n")) {
            return -1;
        }
        int frames = 0;
        // A file of only the magic text gives 0 frames and 0 ms; a truncated last frame still
        // counts.
        for (int i = 6; i < file.length; frames++) {
            // Bits 3–6 of the header byte give the mode; for 0x3C that is 7, a 32-byte frame.
            int mode = (file[i] >> 3) & 0x0f;
            if (mode >= sizes.length) {
                return -1;
            }
            i += sizes[mode];
        }
        // Two mode-7 frames after the header (6 + 64 = 70 bytes) give 40 ms.
        return frames * 20;
    }
}
