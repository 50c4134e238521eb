/*
 * Plays voice messages through the AudioPlayer, fetching a voice's file first when it is not on
 * disk. playWithDownload turns the tap away while the voice's own download task is still live.
 * Otherwise it lets startDownload check the file and start a task when needed, and plays at once
 * only when the file already exists. playLocal acts as a toggle on the voice's path.
 */
package cn.brivovia.im.biz.common.voice.playback;

import android.content.Context;
import android.media.AudioManager;

import cn.brivovia.im.biz.common.voice.VoiceDownloader;
import cn.brivovia.im.biz.common.voice.ui.VoicePlayButton;
import cn.brivovia.library.task.NgAsyncTask;
import cn.brivovia.library.util.ToastUtil;

import java.io.File;

import jiuyou.lt.R;

/**
 * 音频播放控制器
 *
 */
public class BaseVoicePlayController {
    public final boolean debug;
    public final String TAG;
    AudioPlayer player;

    public BaseVoicePlayController(Context context) {
        this.debug = true;
        this.TAG = "VoicePlayController";
        this.player = AudioPlayer.getInstance(context);
    }

    /**
     * 设置音频播放监听
     *
     * @param listener 音频播放监听
     */
    public final void setPlaybackListener(AudioPlayer.PlaybackListener listener) {
        if (player != null) {
            player.addListener(listener);
        }
    }

    public void stop() {
        if (player != null) {
            player.stopPlayback(true);
        }
    }

    /**
     * 播放网络语音,如果本地文件未下载则先下载
     *
     * @param vpb      语音播放按钮
     * @param voice    语音信息
     * @param listener 下载监听
     */
    public final void playWithDownload(VoicePlayButton vpb, VoiceInfo voice, VoiceDownloader.DownloadListener2 listener) {
        vpb.getContext();

        VoiceDownloader.DownloadTask downloadTask = voice.downloadTask;
        boolean isDownloading = false;
        // A cancelled task, or one whose status is FINISHED, does not count as downloading, so a
        // new download may start.
        if (downloadTask != null && !downloadTask.cancelled.get()) {
            isDownloading = (downloadTask.status != NgAsyncTask.Status.FINISHED);
        }

        if (isDownloading) {
            ToastUtil.showToastRes(R.string.im_chat_voice_downloading_tip);
            return;
        }

        // False means the file is already on disk, so it plays now; true means a task was started
        // and nothing plays here.
        boolean needDownload = startDownload(voice, listener);
        if (!needDownload) {
            playLocal(vpb, voice);
        }
    }

    /**
     * 下载语音
     *
     * @param voice    语音
     * @param listener 下载监听
     * @return 是否需要下载
     */
    public static boolean startDownload(VoiceInfo voice, VoiceDownloader.DownloadListener2 listener) {
        // Whether the file at localPath exists is the only test; when it does, nothing starts and
        // false is returned.
        final boolean needDownload = !(new File(voice.localPath)).exists();
        if (needDownload) {
            // A still-live earlier task is cancelled before the new one replaces it in
            // voice.downloadTask.
            if (voice.downloadTask != null && !voice.downloadTask.cancelled.get()) {
                voice.downloadTask.cancel();
            }

            final String url = voice.url;
            final String localPath = voice.localPath;
            VoiceDownloader.DownloadTask task = new VoiceDownloader.DownloadTask(listener);
            task.execute(url, localPath);
            voice.downloadTask = task;
        }
        return needDownload;
    }

    /**
     * 播放本地文件语音，正在播放时则停止
     *
     * @param vpb   语音播放按钮
     * @param voice 语音
     */
    public final void playLocal(VoicePlayButton vpb, VoiceInfo voice) {
        int id = voice.id;
        String path = voice.localPath;
        if (player != null) {
            // A second tap on the voice that is playing stops it and its animation instead of
            // restarting it.
            if (player.isPlaying(path)) {
                player.stopPlayback(true);
                if (vpb != null) {
                    vpb.stopPlayAnimation();
                }
                return;
            }
            // streamType is set only for earpiece voices and left as it is otherwise.
            if (voice.useEarpiece) {
                player.streamType = AudioManager.STREAM_VOICE_CALL;
            }
            player.play(id, path);
            if (vpb != null) {
                vpb.startPlayAnimation();
            }
        }
    }
}
