/*
 * Receives the outcome of the skin download started by SkinDownloadTask and decides whether the
 * downloaded temp file becomes the current skin. On success it hashes the file and compares the
 * hash with the md5 the server supplied. A match renames the temp file to the manager's skinPath,
 * marks the request successful, sets the manager's pendingSkin and stores the info in prefs in
 * encoded form. Every other outcome deletes the temp file and records failure, so the next
 * requestSkinUpdate still treats the check as due.
 */
package cn.brivovia.gamemanager.skin;

import android.text.TextUtils;

import cn.brivovia.genericframework.util.hash.HashUtil;
import cn.brivovia.gamemanager.skin.pojo.SkinInfo;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.hybird.api.http.ApiRequestHelper;
import cn.brivovia.genericframework.util.IoUtils;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.simpledatastorage.SimpleDataStorage;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileInputStream;

final class SkinDownloadListener implements ApiRequestHelper.DownloadCallback {
    /**
     * The characters of this key are XORed, cycling, over the JSON of the saved skin info.
     */
    private static final String KEY_SKIN_SIGNAL = "skin1234";
    private static final String KEY_PRF_SKIN_INFO = "prefs_skin_info";

    final SkinDownloadTask owner;
    final File tempFile;

    SkinDownloadListener(SkinDownloadTask task, File file) {
        owner = task;
        tempFile = file;
    }

    @Override
    public final void onProgress(long cur, long total) {

    }

    @Override
    public final void onSuccess() {
        // Without an md5 the file cannot be verified, so it is discarded and the request counts as
        // failed.
        if (!TextUtils.isEmpty(owner.skinInfo.getMd5())) {
            boolean isMD5Right = false;
            FileInputStream is2 = null;
            try {
                is2 = new FileInputStream(tempFile);
                String _fileMD5 = HashUtil.hashFile(tempFile.getPath());
                IoUtils.closeQuietly(is2);
                if (owner.skinInfo.getMd5().equals(_fileMD5)) {
                    // The file is moved into place before pendingSkin and prefs are updated, so
                    // the stored info always follows a file that already sits at skinPath.
                    tempFile.renameTo(new File(owner.owner.skinPath));
                    SkinManager.saveRequestResult(true);
                    owner.owner.pendingSkin = owner.skinInfo;
                    saveSkinInfo(owner.skinInfo);
                    isMD5Right = true;
                }
            } catch (Exception md5File) {
                StatLogger.error(md5File);
            } finally {
                IoUtils.closeQuietly(is2);
            }
            // Reached on an md5 mismatch and also when any step in the try block threw, because
            // isMD5Right is only set after the last step.
            if (!isMD5Right) {
                tempFile.delete();
                SkinManager.saveRequestResult(false);
            }
        } else {
            tempFile.delete();
            SkinManager.saveRequestResult(false);
        }
    }

    /**
     * 将皮肤信息按位异或后以四位数字串的形式保存
     */
    private static void saveSkinInfo(SkinInfo info) {
        PrefManager.Prefs storage = PrefManager.getInstance().getPrefs();
        String s = JSON.toJSONString(info);
        // Each JSON char is XORed with the key char at the same position modulo the key length,
        // and j wraps to 0 after the eighth key char. For example '{' (123) XOR 's' (115) gives 8.
        int ai[] = new int[s.length()];
        String skinSignal = KEY_SKIN_SIGNAL;
        int j = 0;
        for (int i = 0; i < s.length(); i++) {
            if (j == KEY_SKIN_SIGNAL.length()) {
                j = 0;
            }
            ai[i] = s.charAt(i) ^ skinSignal.charAt(j);
            j++;
        }

        String s1 = "";
        String s2 = "";
        // Each XOR value is written as zero-padded decimal, so 8 becomes "0008" and 123 becomes
        // "0123".
        for (int k = 0; k < s.length(); k++) {
            if (ai[k] < 10) {
                s1 = "000" + ai[k];
            } else if (ai[k] < 100) {
                s1 = "00" + ai[k];
            } else if (ai[k] < 1000) {
                s1 = "0" + ai[k];
            }
            s2 = s2 + s1;
        }

        storage.putString(KEY_PRF_SKIN_INFO, s2);
    }

    @Override
    public final void onFailed() {
        // A failed download leaves no partial file behind and marks the request as failed.
        tempFile.delete();
        SkinManager.saveRequestResult(false);
    }

}
