/*
 * Shared controller that plays voice messages in the chat list and keeps one VoicePlayButton
 * animated as the playing one. play binds a VoiceInfo to a button and syncs its animation with
 * what AudioPlayer is playing. startPlaying switches the tracked button and plays with download.
 * When playback completes with an index of 0 or more, VoiceAutoPlayTask queues the next unplayed
 * incoming voice message, which needs listView and adapter set.
 */
package cn.brivovia.im.biz.chat.voice;

import android.content.Context;
import android.util.Log;
import android.widget.ListView;

import cn.brivovia.im.biz.chat.adapter.ChatAdapter;
import cn.brivovia.im.biz.common.voice.VoiceDownloader;
import cn.brivovia.im.biz.common.voice.playback.AudioPlayer;
import cn.brivovia.im.biz.common.voice.playback.BaseVoicePlayController;
import cn.brivovia.im.biz.common.voice.playback.VoiceInfo;
import cn.brivovia.im.biz.common.voice.playback.VoiceInfoFactory;
import cn.brivovia.im.biz.common.voice.ui.VoicePlayButton;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.NgAsyncTask;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;

import java.lang.ref.SoftReference;

/**
 * @description 对调用方的要求，最好使一个VoicePlayButton的id只对应一条消息
 */
public final class VoicePlayController extends BaseVoicePlayController {

    public ListView listView;
    public ChatAdapter adapter;
    /**
     * A soft reference, so the button may be collected while held here and get() can then return
     * null.
     */
    private SoftReference<VoicePlayButton> playingButton;
    private AudioPlayer.PlaybackListener playListener = new VoicePlaybackListener();
    private static VoicePlayController instance;

    /**
     * Created on the first call with that call's context and reused afterwards; later contexts are
     * ignored.
     */
    public static VoicePlayController getInstance(Context context) {
        if (instance == null) {
            instance = new VoicePlayController(context);
        }
        return instance;
    }

    private VoicePlayController(Context context) {
        super(context);
        setPlaybackListener(playListener);
    }

    @Override
    public void stop() {
        super.stop();
        stopPlaying();
    }

    public void stopPlaying() {
        VoicePlayButton playButton = playingButton != null ? playingButton.get() : null;
        // The reference is cleared only while the button still shows the playing animation.
        if (playButton != null && playButton.playing) {
            playButton.stopPlayAnimation();
            playingButton = null;
        }
    }

    private void switchPlayingButton(VoicePlayButton newButton, boolean isUserAction) {
        VoicePlayButton playButton = playingButton != null ? playingButton.get() : null;
        // A different button has its old animation stopped. On a user tap, the old message's
        // unfinished, uncancelled download is told not to play when it ends, so it cannot cut into
        // the new playback.
        if (playButton != null && !newButton.equals(playButton)) {
            if (playButton.playing) {
                playButton.stopPlayAnimation();
            }
            VoiceInfo previous = (VoiceInfo) playButton.getTag(playButton.getId());
            if (previous != null && isUserAction) {
                VoiceDownloader.DownloadTask task = previous.downloadTask;
                if (task != null && !task.cancelled.get() && task.status != NgAsyncTask.Status.FINISHED) {
                    task.playAfterDownload = false;
                }
            }
            playingButton = null;
        }
        // Tapping the same button keeps the existing reference.
        if (playingButton == null) {
            playingButton = new SoftReference<VoicePlayButton>(newButton);
        }
    }

    public VoicePlayController play(VoicePlayButton button, String url, int duration, int id) {
        Context context = button.getContext();
        int cacheKey = button.getId();
        // The VoiceInfo is cached on the button under its own id, so a reused button refills the
        // same object.
        VoiceInfo voiceInfo = (VoiceInfo) button.getTag(cacheKey);
        if (voiceInfo == null) {
            voiceInfo = VoiceInfoFactory.createVoiceInfo(context, id, url, duration);
            button.setTag(cacheKey, voiceInfo);
        } else {
            VoiceInfoFactory.fillVoiceInfo(context, voiceInfo, id, url, duration);
        }
        // played records whether AudioPlayer is playing this local path right now, which decides
        // whether the button animates.
        voiceInfo.played = AudioPlayer.getInstance(button.getContext()).isPlaying(voiceInfo.localPath);
        if (voiceInfo.played) {
            // 播放中, 并且处于非播放图标的状态, 触发切换
            if (!button.playing) {
                switchPlayingButton(button, false);
                button.startPlayAnimation();
            }
        } else {
            if (button.playing) {
                button.stopPlayAnimation();
            }
        }
        return this;
    }

    public void startPlaying(VoicePlayButton button) {
        // Must come before playWithDownload so the previous message's pending play is cancelled;
        // the tag read next is the one play set, so play must have run for this button first.
        switchPlayingButton(button, true); // 停止上一个语音的播放
        VoiceInfo voiceInfo = (VoiceInfo) button.getTag(button.getId());
        super.playWithDownload(button, voiceInfo, new VoicePlayButtonCallback(button, voiceInfo));
    }

    final class VoicePlaybackListener implements AudioPlayer.PlaybackListener {

        @Override
        public void onPrepared() {
        }

        @Override
        public void onPlayError() {
            stopPlaying();
        }

        @Override
        public void onPlayStop() {
            stopPlaying();
        }

        @Override
        public void onPlayComplete(int index, String file) {
            Log.d("VoicePlayController", "voice play complete, index: " + index + " -- file:" + file);
            stopPlaying();
            // A negative index starts no follow-up, so such playback does not chain.
            if (index >= 0) {
                TaskExecutor.execute(new VoiceAutoPlayTask(VoicePlayController.this, TaskPriority.BACKGROUND,
                        TaskPriorityLevel.HIGHER, index));
            }
        }
    }

    public final class VoicePlayButtonCallback implements VoiceDownloader.DownloadListener2 {

        final VoicePlayButton button;

        final VoiceInfo tag;

        VoicePlayButtonCallback(VoicePlayButton button, VoiceInfo tag) {
            this.button = button;
            this.tag = tag;
        }

        @Override
        public final void onDownloaded() {
            VoicePlayController.this.playLocal(button, tag);
        }

        @Override
        public final void onDownloadFailed() {
            // A failed download skips to the next voice message after tag.id.
            TaskExecutor.execute(new VoiceAutoPlayTask(VoicePlayController.this, TaskPriority.BACKGROUND,
                    TaskPriorityLevel.HIGHER, tag.id));
        }
    }
}
