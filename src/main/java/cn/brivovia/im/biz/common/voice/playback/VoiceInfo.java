/*
 * Mutable record of one voice message for playback: its play id, remote URL and local cache path,
 * duration, earpiece choice and any attached download task.
 */
package cn.brivovia.im.biz.common.voice.playback;

import cn.brivovia.im.biz.common.voice.VoiceDownloader;

/**
 * 语音信息
 */
public final class VoiceInfo {
    /**
     * 播放ID
     */
    public int id;
    /**
     * 网络地址
     */
    public String url;
    /**
     * 本地缓存地址
     */
    public String localPath;
    /**
     * 录音时长
     */
    public int duration;

    public boolean played;

    /**
     * TRUE: 使用通话音频流从听筒播放；FALSE: 使用默认音频流播放
     */
    public boolean useEarpiece;

    /**
     * 语音下载任务
     */
    public VoiceDownloader.DownloadTask downloadTask;
}
