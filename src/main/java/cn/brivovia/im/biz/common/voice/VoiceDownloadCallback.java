/*
 * Bridges a finished voice download back to playback. On success it asks the manager's shared
 * controller to play the now-cached file for the same button and voice. On failure it only shows a
 * toast.
 */
package cn.brivovia.im.biz.common.voice;

import cn.brivovia.im.biz.common.voice.playback.VoiceInfo;
import cn.brivovia.im.biz.common.voice.ui.VoicePlayButton;
import cn.brivovia.library.util.ToastUtil;

final class VoiceDownloadCallback implements VoiceDownloader.DownloadListener2 {
    final VoicePlayManager manager;
    final VoicePlayButton button;
    final VoiceInfo voice;

    VoiceDownloadCallback(VoicePlayManager self, VoicePlayButton vpb, VoiceInfo voice) {
        this.manager = self;
        this.button = vpb;
        this.voice = voice;
    }

    @Override
    public final void onDownloaded() {
        this.manager.controller.playLocal(this.button, this.voice);
    }

    @Override
    public final void onDownloadFailed() {
        ToastUtil.showToast("语音下载失败");
    }
}
