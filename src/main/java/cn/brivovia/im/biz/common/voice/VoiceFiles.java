/*
 * Builds paths for voice audio in two cache subdirectories: a fixed name per URL for downloaded
 * voices, and a millisecond-timestamp file for temporary ones.
 */
package cn.brivovia.im.biz.common.voice;

import android.content.Context;

import cn.brivovia.im.biz.common.storage.cache.CacheDirectories;

import java.io.File;
import java.io.IOException;

/**
 * 音频文件管理
 *
 */
public final class VoiceFiles {

    /**
     * 获取语音文件路径
     *
     * @param context 上下文
     * @param url     文件URL
     * @return 文件路径
     */
    public static String getVoiceFilePath(Context context, String url) {
        // 文件目录
        String dir = CacheDirectories.getCacheDir(context, "voice").getAbsolutePath();

        // 文件名
        String fileName = "voice_" + url.hashCode();

        // The name depends only on the URL's hashCode, so the same URL maps to the same file in
        // this directory; a hash of -42 gives voice_-42.
        return dir + File.separator + fileName;
    }

    /**
     * 创建临时语音文件
     *
     * @param context 上下文
     * @return 文件的绝对路径
     */
    public static String createTempVoiceFile(Context context) {
        File file = null;
        // 文件目录
        String dir = CacheDirectories.getCacheDir(context, "voice_tmp").getAbsolutePath();
        file = new File(dir + File.separator + System.currentTimeMillis());
        // If a file with this timestamp name already exists, its path is returned as is; an
        // IOException on create makes the method return null.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                file = null;
            }
        }
        return file != null ? file.getAbsolutePath() : null;
    }
}
