package cn.brivovia.im.biz.common.voice.playback;

import android.content.Context;

import cn.brivovia.im.biz.common.voice.VoiceFiles;

/**
 * 语音信息工厂类
 *
 */
public final class VoiceInfoFactory {

    /**
     * 填充VoiceInfo基本属性
     *
     * @param info     语音信息实例
     * @param id       语音播放ID
     * @param path     文件路径
     * @param duration 播放时长
     */
    public static void fillVoiceInfo(Context context, VoiceInfo info, int id, String path, int duration) {
        // A path starting with "http://" or "https://" counts as remote. The URL is kept and the local path is
        // derived from it in the voice cache. Otherwise the path is used as a local file and url
        // is left unset.
        if (path.startsWith("http://") || path.startsWith("https://")) {
            info.url = path;
            // 本地路径
            info.localPath = VoiceFiles.getVoiceFilePath(context, path);
        } else {
            info.localPath = path;
        }

        info.duration = duration;
        info.id = id;
    }

    /**
     * 创建语音信息
     *
     * @param id       语音播放ID
     * @param path     文件路径
     * @param duration 播放时长
     * @return 新的语音信息
     */
    public static VoiceInfo createVoiceInfo(Context context, int id, String path, int duration) {
        VoiceInfo object = new VoiceInfo();
        fillVoiceInfo(context, object, id, path, duration);
        return object;
    }
}
