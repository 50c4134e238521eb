/*
 * Plays one audio file at a time through a single MediaPlayer field and broadcasts its lifecycle
 * to registered listeners. play stops the current file, records the id and path, and requests
 * transient audio focus on the chosen stream. It then mutes music if another stream is in use and
 * starts the player. Completion, stopPlayback and a failed start each release the player, abandon
 * focus, unmute music and clear the id and path. Listeners are held through soft references, and
 * entries whose listener was collected are skipped.
 */
package cn.brivovia.im.biz.common.voice.playback;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

/**
 * 音频播放器
 *
 */
public final class AudioPlayer implements AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnCompletionListener {
    private static AudioPlayer instance;
    private String currentPath;
    /**
     * -1 means nothing is playing; this field and currentPath are set together and cleared
     * together.
     */
    private int currentId = -1;
    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;
    /**
     * Public so a caller can pick the stream before play, for example the call stream for the
     * earpiece; stopPlayback(true) sets it back to music.
     */
    public int streamType = AudioManager.STREAM_MUSIC;
    /**
     * Entries are only ever added. A collected listener leaves an entry whose get() returns null,
     * and each broadcast skips it.
     */
    private ArrayList<SoftReference<PlaybackListener>> listeners = new ArrayList<SoftReference<PlaybackListener>>();

    private AudioPlayer(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public static AudioPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new AudioPlayer(context);
        }
        return instance;
    }

    public final AudioPlayer addListener(PlaybackListener listener) {
        listeners.add(new SoftReference<PlaybackListener>(listener));
        return this;
    }

    /**
     * Undoes the music mute that play applies for a non-music stream; when streamType is music,
     * nothing was muted, so nothing is done.
     */
    private void restoreStreamVolume() {
        if (streamType != AudioManager.STREAM_MUSIC) {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        }
    }

    /**
     * 是否正在播放
     *
     * @param path 文件路径
     * @return 正在播放该文件
     */
    public final boolean isPlaying(String path) {
        // True only while this exact path is current and the player reports playing; finishing or
        // stopping clears currentPath.
        return currentPath != null && currentPath.equals(path) && mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * 开始播放
     *
     * @param id   播放ID
     * @param path 文件路径
     */
    public final void play(int id, String path) {
        // 停止正在播放的文件
        if (currentPath != null) {
            // Passes false so the stream type already chosen for the new voice survives stopping
            // the previous one, for example voice call for earpiece. Listeners still get
            // onPlayStop.
            stopPlayback(false);
        }

        // 记录当前播放的文件
        currentId = id;
        currentPath = path;

        // Request audio focus for playback
        int result = audioManager.requestAudioFocus(this,
                // Use the configured stream.
                streamType,
                // Request transient focus.
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        // Only a granted request starts the player. A denied one clears the id and path, sends
        // onPlayError and abandons the request.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            if (streamType != AudioManager.STREAM_MUSIC) {
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            }
            mediaPlayer = startPlayer(currentPath);
            // A null player means the file could not be opened, prepared or started, so the state
            // is rolled back and listeners get onPlayError instead of onPrepared.
            if (mediaPlayer == null) {
                currentId = -1;
                currentPath = null;
                audioManager.abandonAudioFocus(this);
                restoreStreamVolume();
                for (SoftReference<PlaybackListener> item : listeners) {
                    if (item == null) {
                        continue;
                    }
                    PlaybackListener listener = item.get();
                    if (listener != null) {
                        listener.onPlayError();
                    }
                }
            } else {
                int duration = mediaPlayer.getDuration();
                for (SoftReference<PlaybackListener> item : listeners) {
                    if (item == null) {
                        continue;
                    }
                    PlaybackListener listener = item.get();
                    if (listener != null) {
                        listener.onPrepared();
                    }
                }
            }
        } else {
            currentId = -1;
            currentPath = null;
            for (SoftReference<PlaybackListener> item : listeners) {
                if (item == null) {
                    continue;
                }
                PlaybackListener listener = item.get();
                if (listener != null) {
                    listener.onPlayError();
                }
            }
            audioManager.abandonAudioFocus(this);
        }
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
    }

    /**
     * Prepares synchronously from a file descriptor. If opening or preparing throws, the player is
     * released before the exception propagates, and the stream is closed whenever it was opened.
     * On success, the caller must release the returned player.
     */
    private static MediaPlayer createPlayer(String path, int streamType) throws IOException {
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(streamType);
        FileInputStream fis = null;
        boolean prepared = false;
        try {
            fis = new FileInputStream(path);
            mediaPlayer.setDataSource(fis.getFD());
            mediaPlayer.prepare();
            prepared = true;
        } finally {
            if (!prepared) {
                mediaPlayer.release();
            }
            if (fis != null) {
                fis.close();
            }
        }
        return mediaPlayer;
    }

    /**
     * Opens the file only to read its length in milliseconds, then releases the player at once;
     * any failure, such as a missing file, yields -1.
     */
    public static int getFileDuration(String path) {
        int duration = -1;
        MediaPlayer mediaPlayer = null;
        try {
            mediaPlayer = createPlayer(path, AudioManager.STREAM_MUSIC);
            duration = mediaPlayer.getDuration();
        } catch (Exception e) {
            duration = -1;
        } finally {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        }
        return duration;
    }

    private MediaPlayer startPlayer(String path) {
        MediaPlayer mediaPlayer = null;
        try {
            mediaPlayer = createPlayer(path, streamType);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.start();
        } catch (Exception e) {
            mediaPlayer = null;
        }
        return mediaPlayer;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        // The finished player is released here, and the field is cleared only if it still refers
        // to this same player.
        mp.reset();
        mp.release();
        if (mediaPlayer != null && mediaPlayer.equals(mp)) {
            mediaPlayer = null;
        }
        audioManager.abandonAudioFocus(this);
        restoreStreamVolume();
        // Listeners receive the finished file's id and path; the fields are cleared only after
        // every listener has been called.
        int id = currentId;
        String path = currentPath;
        for (SoftReference<PlaybackListener> item : listeners) {
            if (item == null) {
                continue;
            }
            PlaybackListener listener = item.get();
            if (listener != null) {
                listener.onPlayComplete(id, path);
            }
        }
        currentId = -1;
        currentPath = null;
    }

    public final void stop() {
        stopPlayback(true);
    }

    /**
     * Stops and releases any player, abandons focus, unmutes music, and sends onPlayStop even when
     * nothing was playing; with resetStream true, streamType also returns to music.
     */
    public final void stopPlayback(boolean resetStream) {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        audioManager.abandonAudioFocus(this);
        restoreStreamVolume();
        if (resetStream && streamType != AudioManager.STREAM_MUSIC) {
            streamType = AudioManager.STREAM_MUSIC;
        }
        for (SoftReference<PlaybackListener> item : listeners) {
            if (item == null) {
                continue;
            }
            PlaybackListener listener = item.get();
            if (listener != null) {
                listener.onPlayStop();
            }
        }
        currentId = -1;
        currentPath = null;
    }

    /**
     * onPlayComplete carries the id and path that were passed to play.
     */
    public interface PlaybackListener {
        void onPlayComplete(int id, String path);
        void onPlayStop();
        void onPrepared();
        void onPlayError();
    }
}
